/*
 * Lists country names with dialing codes for the ticket collector's contact number and marks the
 * chosen entry with the selected or unselected pay-type icon. Row taps go through BaseAdapter's
 * item-child click dispatch, and the adapter only reads isSelect.
 */
package cn.syrivo.tickets.adapter.show;

import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.MobileCCCode;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @describe       领票人联系方式 国家区号
 */
public class ShowContactAreaCodeAdapter extends BaseAdapter<MobileCCCode> {

    public ShowContactAreaCodeAdapter(List<MobileCCCode> data) {
        super(R.layout.item_show_contact_area_code, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileCCCode item, int position) {
        helper.setText(R.id.item_show_contact_area_code__country_name, item.getCountryName());
        helper.setText(R.id.item_show_contact_area_code__country_code, item.getCountryCode());
        ImageView selectImg = helper.getView(R.id.item_show_contact_area_code__select);
        // Both states set an icon explicitly, so a recycled row never keeps the previous item's
        // mark.
        selectImg.setImageResource(item.isSelect() ? R.mipmap.show_pay_type_selected : R.mipmap.show_pay_type_un_select);
        helper.setOnClickListener(R.id.item_show_contact_area_code__llt, new OnItemChildClickListener());
    }
}
