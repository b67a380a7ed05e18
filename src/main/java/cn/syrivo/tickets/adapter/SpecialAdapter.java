/*
 * Lists special categories, marks the one whose id equals the type id of the city passed to the
 * constructor, and wires row clicks.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.Special;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class SpecialAdapter extends BaseAdapter<Special> {
    private CityEntity mCity;
    public SpecialAdapter(List<Special> data,CityEntity city) {
        super(R.layout.item_special, data);
        mCity = city;
    }

    @Override
    protected void convert(BaseViewHolder helper, Special item, int position) {
        helper.setText(R.id.item_special_name, item.getName())
                .setOnClickListener(R.id.item_sepcial_llt, new OnItemChildClickListener());
        // getId() must not be null here. Binding an unmatched item also clears its selected flag,
        // while a matched item keeps whatever flag it already had.
        if (item.getId().equals(mCity.getTypeId())){
            helper.setVisible(R.id.item_special_select, true);
        } else {
                helper.setVisible(R.id.item_special_select, false);
                item.setSelected(false);
        }
    }
}
