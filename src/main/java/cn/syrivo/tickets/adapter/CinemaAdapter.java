package cn.syrivo.tickets.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.ItemCinema;
import cn.syrivo.tickets.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cinema rows: name, address, distance, lowest price, star-meeting badge and the cinema's feature
 * tags. A row click goes to the AdapterView.OnItemClickListener with the row's position.
 */
public class CinemaAdapter extends BaseRecyclerAdapter<ItemCinema> {

    /**
     * One shared decoration, 2 dp between tags; removed before it is added so recycled rows do not
     * stack it.
     */
    private SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(AppApplication.getInstance(), 2), 0);

    public CinemaAdapter(List<ItemCinema> data) {
        super(data, R.layout.item_cinema);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ItemCinema item, int position) {
        holder.text(R.id.item_cinema__name, item.getName())
                .text(R.id.item_cinema__address, item.getAddress())
                .text(R.id.item_cinema__distance, item.getDistance() == null ? "" : item.getDistance());

        // A price built from an empty value reads "null"; such a price is not shown.
        if (!TextUtils.isEmpty(item.getPrice()) && !item.getPrice().contains("null")) {
            holder.getView(R.id.item_cinema__price).setVisibility(View.VISIBLE);
            holder.text(R.id.item_cinema__price, item.getPrice());
        } else {
            // INVISIBLE rather than GONE keeps the price's space, so the row does not shift.
            holder.getView(R.id.item_cinema__price).setVisibility(View.INVISIBLE);
        }
        // The coupon badge shows only for the string "1". Null or any other value hides it.
        holder.setVisible(R.id.item_cinema__coupon, "1".equals(item.getCouponDisplay()));
        holder.setVisible(R.id.item_cinema__star_meeting, item.isHasStarMeeting());

        // Null tags become an empty list, and the tag list is then hidden.
        List<String> services = item.getmCinemaCharacterAndService() == null
                ? new ArrayList<String>() : item.getmCinemaCharacterAndService();
        RecyclerView serviceList = holder.getView(R.id.item_cinema__service_list);
        // A new layout manager and adapter are set on every bind, since the row may be recycled
        // from another cinema.
        LinearLayoutManager layoutManager = new LinearLayoutManager(serviceList.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        serviceList.setLayoutManager(layoutManager);
        serviceList.setVisibility(services.isEmpty() ? View.GONE : View.VISIBLE);
        serviceList.setAdapter(new SpecialServiceAdapter(services));
        serviceList.removeItemDecoration(spaceItemDecoration);
        serviceList.addItemDecoration(spaceItemDecoration);
    }

    /**
     * Gap between the items of a linear list, split in half on each facing side: leftRight for a
     * horizontal list, topBottom for a vertical one (and the other pair on the cross sides).
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRight;
        private int topBottom;

        public SpaceItemDecoration(int leftRight, int topBottom) {
            // Each side gets half the gap, so two neighbours add up to the whole gap: 2 dp becomes
            // 1 dp per side. Integer division drops a pixel from an odd value, so 5 px gives 2
            // plus 2.
            this.leftRight = leftRight / 2;
            this.topBottom = topBottom / 2;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // A list without a LinearLayoutManager is treated as vertical.
            boolean vertical = !(manager instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
            int position = parent.getChildAdapterPosition(view);
            // With no layout manager, only position 0 counts as last.
            int last = manager == null ? 0 : manager.getItemCount() - 1;
            if (vertical) {
                // No gap before the first item or after the last one, so the list's outer edges
                // stay flush.
                outRect.top = position == 0 ? 0 : topBottom;
                outRect.bottom = position == last ? 0 : topBottom;
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                outRect.left = position == 0 ? 0 : leftRight;
                outRect.right = position == last ? 0 : leftRight;
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            }
        }
    }
}
