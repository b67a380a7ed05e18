/*
 * Lists districts and ticks the one whose id equals the district stored on the city passed in at
 * construction.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @包名：cn.syrivo.tickets.adapter
 */
public class DistrictAdapter extends BaseAdapter<District> {
    private CityEntity mCity;

    public DistrictAdapter(List<District> data, CityEntity city) {
        super(R.layout.item_district, data);
        this.mCity = city;
    }

    @Override
    protected void convert(BaseViewHolder helper, District item, int position) {
        helper.setText(R.id.item_district_name, item.getName())
                .setOnClickListener(R.id.item_district_llt, new OnItemChildClickListener());

        // A district that does not match is also marked unselected on the bean itself, so binding
        // clears stale flags; the matching district's own flag is left as it was.
        if (item.getId().equals(mCity.getDistrict())) {
            helper.setVisible(R.id.item_district_select, true);
        }else {
            helper.setVisible(R.id.item_district_select, false);
            item.setSelected(false);
        }
    }
}
