/*
 * Binds each ticket-purchase notice to one row of item_show_warn_info, filling the title and body
 * text from an ItemBuyTicketWarn and hiding the separator line under the last row.
 */
package cn.syrivo.tickets.adapter.show;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ItemBuyTicketWarn;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowWarnInfoAdapter extends BaseAdapter<ItemBuyTicketWarn>{
    public ShowWarnInfoAdapter(List<ItemBuyTicketWarn> data) {
        super(R.layout.item_show_warn_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBuyTicketWarn item, int position) {
        helper.setText(R.id.item_show_warn_info__title,item.getTitle());
        helper.setText(R.id.item_show_warn_info__context,item.getContext());
        // The divider is hidden only when position equals the last index of the adapter's data
        // list; with 3 items, rows 0 and 1 show it and row 2 hides it.
        helper.setVisible(R.id.item_show_warn_info__line, getData().size()-1!=position);
    }
}
