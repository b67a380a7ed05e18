package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.City;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

/**
 * City rows of the cinema filter. The city whose id is the shared CityEntity's current city id
 * shows the tick in the highlight colour; a tap on a name reaches the child click listener.
 */
public class CityAdapter extends BaseAdapter<City> {
    private CityEntity mCity;

    public CityAdapter(List<City> data, CityEntity city) {
        super(R.layout.item_filter_city, data);
        this.mCity = city;
    }

    @Override
    protected void convert(BaseViewHolder helper, City item, int position) {
        // The tick needs both ids present and equal by equals, so with no CityEntity, a null row
        // id or no chosen city id, no row is marked.
        boolean current = mCity != null && item.getId() != null && item.getId().equals(mCity.getCityId());
        // The colour is looked up on every bind because holders are recycled, so a row reused from
        // the current city turns back to gray.
        int color = helper.itemView.getResources().getColor(current ? R.color.selected_color : R.color.gray_262626);
        helper.setText(R.id.item_city_name, item.getName())
                .setTextColor(R.id.item_city_name, color)
                .setVisible(R.id.item_city_select, current)
                .setOnClickListener(R.id.item_city_name, new OnItemChildClickListener());
    }
}
