/*
 * Binds venue order rows: poster, ticket name, entry time, state-specific action controls and a
 * divider. The order state decides which control group is visible and which child views are
 * registered for clicks through the holder. getCount comes from the base class.
 */
package cn.syrivo.tickets.adapter.museum;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.museum.VenueOrder;

import com.bumptech.glide.Glide;

import java.util.Collection;

public class SYOrderAdapter extends BaseRecyclerAdapter<VenueOrder> {

    public SYOrderAdapter(Collection<VenueOrder> collection) {
        super(collection, R.layout.item_museum_order);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, VenueOrder model, int position) {
        if (!TextUtils.isEmpty(model.getPoster())) {
            ImageView imageView = (ImageView)holder.getView(R.id.item_museum_order__poster);
            Glide.with(imageView.getContext())
                    .load(model.getPoster())
                    .into(imageView);
        }

        holder.setText(R.id.item_museum_order__content_1, model.getTicketName());

        View content_2 = holder.getView(R.id.item_museum_order__content_2);
        // The second content line is hidden on every row but still takes up its space, since
        // INVISIBLE views remain in layout.
        content_2.setVisibility(View.INVISIBLE);

        holder.setText(R.id.item_museum_order__content_3, model.getEnterTime());

        // Only "unpaid" and "finish" show their controls; any other state hides both and resets
        // click settings from the recycled view.
        if (TextUtils.equals(model.getState(), "unpaid")) {
            holder.setNotUseParentClick(true);
            holder.setVisible(R.id.item_museum_order__unpaid_rlt, true);
            holder.setVisible(R.id.item_museum_order__finish_llt, false);

            // Unpaid orders register the pay and cancel buttons for child clicks.
            holder.setOnClickListener(R.id.item_museum_order__pay_button);
            holder.setOnClickListener(R.id.item_museum_order__cancel_order);

        } else if(TextUtils.equals(model.getState(), "finish")){
            holder.setNotUseParentClick(false);
            holder.setVisible(R.id.item_museum_order__unpaid_rlt, false);
            holder.setVisible(R.id.item_museum_order__finish_llt, true);

            // Finished orders register both the finish area and the whole row layout.
            holder.setOnClickListener(R.id.item_museum_order__finish_llt);
            holder.setOnClickListener(R.id.item_museum_order__rlt);
        } else {
            holder.setNotUseParentClick(false);
            holder.setVisible(R.id.item_museum_order__unpaid_rlt, false);
            holder.setVisible(R.id.item_museum_order__finish_llt, false);
        }

        // The divider is hidden only on the last row. For 3 orders, positions 0 and 1 show it and
        // position 2 does not.
        holder.setVisible(R.id.item_museum_order__line, (position != getCount() - 1) ? true : false);
    }
}
