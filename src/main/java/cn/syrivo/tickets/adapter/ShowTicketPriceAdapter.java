/*
 * Shows each price string exactly as given in one text field per row, with no formatting and no
 * click handling.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowTicketPriceAdapter extends BaseAdapter<String> {

    public ShowTicketPriceAdapter(List<String> data) {
        super(R.layout.item_show_ticket_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.item_show_ticket_price__ticket_price, item);
    }
}
