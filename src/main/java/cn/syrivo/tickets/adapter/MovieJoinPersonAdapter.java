/*
 * Fills each item_movie_person row with one name string. No click listener or position handling is
 * attached.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class MovieJoinPersonAdapter extends BaseAdapter<String> {

    public MovieJoinPersonAdapter(List<String> data) {
        super(R.layout.item_movie_person, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.item_person_name,item);

    }
}
