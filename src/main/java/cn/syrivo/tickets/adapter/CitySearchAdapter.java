/*
 * Binds each city search result to a row showing its name, makes the name clickable, and hides the
 * divider line under the last row.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.city.ItemCity;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class CitySearchAdapter extends BaseAdapter<ItemCity> {

    public CitySearchAdapter(List<ItemCity> data) {
        super(R.layout.item_city_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemCity item, int position) {
        helper.setText(R.id.item_city_search__name, item.getName())
                .setOnClickListener(R.id.item_city_search__name, new OnItemChildClickListener())
                .setVisible(R.id.item_city_search__line, position != getData().size() - 1);

    }
}
