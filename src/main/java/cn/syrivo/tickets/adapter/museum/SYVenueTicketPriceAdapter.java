/*
 * Shows a venue's ticket prices as selectable cards with a name, a description, the current price
 * and unit, and a struck-through original price. Each bind hands the row's views and the price
 * info to one helper per view. Every helper picks its colour from the item's select flag, so a
 * selected ticket switches its background and all text colours together. The card size is computed
 * once from the screen width, and the row layout is registered for clicks on each bind.
 */
package cn.syrivo.tickets.adapter.museum;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.museum.VenueTicketPriceInfo;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.ScreenUtils;

import java.util.Collection;

public class SYVenueTicketPriceAdapter extends BaseRecyclerAdapter<VenueTicketPriceInfo>{

    private int mTicketBGWidth;
    private int mTicketBGHeight;

    public SYVenueTicketPriceAdapter(Collection<VenueTicketPriceInfo> collection) {
        super(collection, R.layout.item_venue_ticket_price);

        // The card takes 702/750 of the screen width and keeps a 702:190 ratio, in integer math.
        // Example: 1080px gives 1080 * 702 / 750 = 1010, then 1010 * 190 / 702 = 273.
        mTicketBGWidth = ScreenUtils.width_px * 702 / 750;
        mTicketBGHeight = mTicketBGWidth * 190 / 702;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, VenueTicketPriceInfo model, int position) {
        setTicketBG(holder.getView(R.id.item_venue_ticket_price__ticket_bg), model);
        setTicketName((TextView)holder.getView(R.id.item_venue_ticket_price__ticket_name), model);
        setTicketDescription((TextView)holder.getView(R.id.item_venue_ticket_price__ticket_description), model);
        setTicketFactPrice((TextView)holder.getView(R.id.item_venue_ticket_price__ticket_fact_price), model);
        setTicketFactPriceUnit((TextView)holder.getView(R.id.item_venue_ticket_price__ticket_fact_price_unit), model);
        setTicketOriginal((TextView)holder.getView(R.id.item_venue_ticket_price__ticket_original_price), model);
        holder.setNotUseParentClick(false);
        holder.setOnClickListener(R.id.item_venue_ticket_price__llt);
    }


    /**
     * 设置ticket背景
     */
    private void setTicketBG(View view, VenueTicketPriceInfo model) {
        //设置背景图片
        view.setBackgroundResource(model.isSelect() ? R.mipmap.venue_ticket_price_bg_selected : R.mipmap.venue_ticket_price_bg_unselect);
        // Width and height go into the view's existing params object on every bind, fixing each
        // card to the size computed in the constructor.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mTicketBGWidth;
        layoutParams.height = mTicketBGHeight;
    }

    /**
     * 设置ticket name
     */
    private void setTicketName(TextView view, VenueTicketPriceInfo model) {
        view.setText(model.getTicketName());
        view.setTextColor(view.getResources().getColor(model.isSelect() ? R.color.selected_color : R.color.gray_191919));
    }

    /**
     * 设置ticket description
     */
    private void setTicketDescription(TextView view, VenueTicketPriceInfo model) {
        // An empty description clears the text from a recycled view.
        if (!TextUtils.isEmpty(model.getDescription())) {
            view.setText(model.getDescription());
        } else {
            view.setText("");
        }
        view.setTextColor(view.getResources().getColor(model.isSelect() ? R.color.red_d36e64 : R.color.gray_a0a0a0));
    }

    /**
     * 设置ticket 实际价格
     */
    private void setTicketFactPrice(TextView view, VenueTicketPriceInfo model) {
        // Only the number is set here. The unit has its own view, which setTicketFactPriceUnit
        // colours to match.
        view.setText(MathUtils.toIntOrInt(model.getPrice()));
        view.setTextColor(view.getResources().getColor(model.isSelect() ? R.color.selected_color : R.color.gray_191919));
    }


    /**
     * 设置ticket 实际价格单位
     */
    private  void setTicketFactPriceUnit(TextView view, VenueTicketPriceInfo model) {
        view.setTextColor(view.getResources().getColor(model.isSelect() ? R.color.selected_color : R.color.gray_191919));
    }

    /**
     * 设置原价
     * @param view
     * @param model
     */
    private void setTicketOriginal(TextView view, VenueTicketPriceInfo model) {
        // The original price gets its 元 suffix in code and a strike-through line from the paint
        // flag.
        view.setText(MathUtils.toIntOrInt(model.getMarketPrice()) + "元");
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        view.setTextColor(view.getResources().getColor(model.isSelect() ? R.color.red_d36e64 : R.color.gray_a0a0a0));
    }


}
