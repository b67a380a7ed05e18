/*
 * Shows price-detail seat lines, splitting each string on "|" into up to three text fields. A
 * divider follows every row except the last.
 */
package cn.syrivo.tickets.adapter.show;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowPriceDetail_SeatInfo_Adapter extends BaseAdapter<String>{
    public ShowPriceDetail_SeatInfo_Adapter(List<String> data) {
        super(R.layout.item_show_price_detail__seat_info,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        setContent(helper,item);
        helper.setVisible(R.id.item_show_price_detail__seat_info__line,getData().size() -1 != position);
    }

    private void setContent(BaseViewHolder helper,String item){
        // Items must be non-null, since split is called on them with no check. An empty string
        // yields one empty part, which clears only the first field.
        String[] cont = item.split("\\|");

        if (cont.length >= 1) helper.setText(R.id.item_show_price_detail__seat_info__content_1,cont[0]);
        if (cont.length >= 2) helper.setText(R.id.item_show_price_detail__seat_info__content_2,cont[1]);
        if (cont.length >= 3) helper.setText(R.id.item_show_price_detail__seat_info__content_3,cont[2]);
    }
}
