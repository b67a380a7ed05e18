/*
 * Shows the seat lines of an order detail, one string per row. Each string is split on "|" into up
 * to three text fields, and a divider follows every row except the last.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowOrderDetail_SeatInfo_Adapter extends BaseAdapter<String>{
    public ShowOrderDetail_SeatInfo_Adapter(List<String> data) {
        super(R.layout.item__show_order_detail__seat_info,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {

        // The divider is visible unless this is the last row, that is, unless position equals size
        // - 1.
        helper.setVisible(R.id.item__show_order_detail__seat_info__line,getData().size() -1 != position);

        setContent(helper,item);
    }

    private void setContent(BaseViewHolder helper,String item){
        // An empty or null string binds nothing, so a recycled row keeps the text it showed
        // before.
        if (!TextUtils.isEmpty(item)){
            // split takes a regex, so the pipe is escaped. For example, "A区|3排|5号" fills all three
            // fields, while "A||" yields a single part because split drops trailing empty strings.
            // Any parts beyond the third are ignored.
            String[] cont = item.split("\\|");

            if (cont.length >= 1) helper.setText(R.id.item_show_order_detail__seat_info__content_1,cont[0]);
            if (cont.length >= 2) helper.setText(R.id.item_show_order_detail__seat_info__content_2,cont[1]);
            if (cont.length >= 3) helper.setText(R.id.item_show_order_detail__seat_info__content_3,cont[2]);

        }
    }


}
