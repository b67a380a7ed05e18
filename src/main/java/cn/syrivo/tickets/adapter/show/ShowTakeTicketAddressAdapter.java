/*
 * Lists ticket exchange points with name, address, business hours, validity period and an optional
 * remark. A divider follows every row except the last.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ExchangePoint;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowTakeTicketAddressAdapter extends BaseAdapter<ExchangePoint>{
    public ShowTakeTicketAddressAdapter(List<ExchangePoint> data) {
        super(R.layout.item_take_ticket_address,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangePoint item, int position) {
        helper.setText(R.id.item_take_ticket_address__point_name,item.getPointName());
        helper.setText(R.id.item_take_ticket_address__point_address,item.getPointAddr());
        // A null or empty business-hours value shows the fallback text 24小时.
        helper.setText(R.id.item_take_ticket_address__biz_time, TextUtils.isEmpty(item.getBizTimeShow()) ? "24小时" : item.getBizTimeShow());
        helper.setText(R.id.item_take_ticket_address__valid_time,item.getValidPeriod());

        // The remark container is hidden when the remark is empty and shown with its text
        // otherwise. Both branches set visibility, so recycled rows are reset.
        if (TextUtils.isEmpty(item.getRemark())){
            helper.setVisible(R.id.item_take_ticket_address__remark_llt,false);
        }else {
            helper.setVisible(R.id.item_take_ticket_address__remark_llt,true);
            helper.setText(R.id.item_take_ticket_address__remark,item.getRemark());
        }

        helper.setVisible(R.id.item_take_ticket_address__line,getData().size() -1 != position);
    }
}
