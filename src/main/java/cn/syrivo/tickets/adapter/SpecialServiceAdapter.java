/*
 * Binds each service tag string as one entry of the nested horizontal list inside cinema search
 * rows, with clicks taken on the tag text itself.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class SpecialServiceAdapter extends BaseAdapter<String> {

    public SpecialServiceAdapter(List<String> data) {
        super(R.layout.item_cinema_special_service, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.item_cinema_special_service__name, item);
        helper.setOnClickListener(R.id.item_cinema_special_service__name, new OnItemChildClickListener());
    }
}
