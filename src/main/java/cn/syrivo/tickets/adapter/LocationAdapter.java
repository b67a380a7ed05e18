/*
 * Shows each location string in an item_location row, attaches the shared child click listener to
 * the row, and hides the divider under the last row.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class LocationAdapter extends BaseAdapter<String> {
    public LocationAdapter(List<String> data) {
        super(R.layout.item_location, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.item_location__content,item);

        helper.setOnClickListener(R.id.item_location__llt,new BaseAdapter.OnItemChildClickListener());

        // Visibility is set in both branches, so the result does not depend on what the view
        // showed before.
        if(position==getData().size()-1){
            helper.setVisible(R.id.item_location__line,false);
        }else{
            helper.setVisible(R.id.item_location__line,true);
        }
    }
}
