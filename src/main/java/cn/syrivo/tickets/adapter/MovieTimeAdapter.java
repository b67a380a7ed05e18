/*
 * Shows each plan's date as a tab. The same text view carries the click listener, and an underline
 * appears only under items whose selected flag is set.
 */
package cn.syrivo.tickets.adapter;

import android.view.View;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.PlanListBean;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class MovieTimeAdapter extends BaseAdapter<PlanListBean> {
    public MovieTimeAdapter(List<PlanListBean> data) {
        super(R.layout.item_movie_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanListBean item, int position) {
        helper.setText(R.id.item_movie_time,item.getDate()).setOnClickListener(R.id.item_movie_time,new OnItemChildClickListener());
        // INVISIBLE keeps the underline's space, so selected and unselected tabs stay the same
        // height.
        if(item.isSelected()){
            helper.getView(R.id.item_movie_time_line).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.item_movie_time_line).setVisibility(View.INVISIBLE);
        }
    }
}
