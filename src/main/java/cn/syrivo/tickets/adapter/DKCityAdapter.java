/*
 * Shows each city name in a row of the simple_spinner_dropdown_item layout and makes the name view
 * clickable through OnItemChildClickListener.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.DkJoinCity;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class DKCityAdapter extends BaseAdapter<DkJoinCity> {
    public DKCityAdapter(List<DkJoinCity> data) {
        // This layout must contain item_dk_cinema_city_name, which convert looks up.
        super(R.layout.simple_spinner_dropdown_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DkJoinCity item, int position) {
        helper.setText(R.id.item_dk_cinema_city_name, item.getCity_name())
                .setOnClickListener(R.id.item_dk_cinema_city_name, new OnItemChildClickListener());
    }
}
