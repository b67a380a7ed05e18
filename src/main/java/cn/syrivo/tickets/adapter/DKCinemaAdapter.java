/*
 * Fills each cinema row with the cinema's name and address straight from the bean, with no
 * formatting and no click listener.
 */
package cn.syrivo.tickets.adapter;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.DkJoinCinema;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class DKCinemaAdapter extends BaseAdapter<DkJoinCinema> {

    public DKCinemaAdapter(List<DkJoinCinema> data) {
        super(R.layout.item_dk_cinema, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DkJoinCinema item, int position) {
        helper.setText(R.id.item_dk_cinema_name, item.getCinema_name())
                .setText(R.id.item_dk_cinema_address, item.getAddress());
    }
}
