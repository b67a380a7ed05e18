/*
 * Binds cinema rows: price, coupon badge, star-meeting badge, name, address, distance, and a
 * nested horizontal list of special services. Each bind creates a new layout manager and a new
 * SpecialServiceAdapter for the nested RecyclerView. One SpaceItemDecoration instance is shared by
 * every nested list and spaces items by 2dp.
 */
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

import java.util.List;

public class SCCinemaAdapter extends BaseRecyclerAdapter<ItemCinema> {

    /**
     * Holds only the nested adapter of the most recently bound row; each bind overwrites it.
     */
    private SpecialServiceAdapter mSpecialServiceAdapter;
    private RecyclerView mSpecialServiceListView;
    /**
     * 2dp is converted to pixels, and the decoration halves it per side. At density 3, 2dp is 6px,
     * so each inner side gets 3px and neighbouring items end up 6px apart.
     */
    private SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(AppApplication.getInstance(), 2), 0);

    public SCCinemaAdapter(List<ItemCinema> data) {
        super(data, R.layout.item_cinema_new);
    }


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ItemCinema item, int position) {
        boolean isUserPage = false;

        // The price shows only when it is non-empty and does not contain the text "null" anywhere.
        // Otherwise it is hidden with INVISIBLE, which keeps its space in the row.
        if (!TextUtils.isEmpty(item.getPrice()) && item.getPrice().indexOf("null") < 0) {
            holder.getView(R.id.item_cinema_price).setVisibility(View.VISIBLE);
            holder.text(R.id.item_cinema_price, item.getPrice());
        } else {
            holder.getView(R.id.item_cinema_price).setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.getCouponDisplay()) && item.getCouponDisplay().equals("1")) {
            holder.setVisible(R.id.item_cinema_coupon_llt, isUserPage);
        } else {
            holder.setVisible(R.id.item_cinema_coupon_llt, false);
        }
        holder.setVisible(R.id.item_cinema__star_meeting_llt, item.isHasStarMeeting());
        mSpecialServiceListView = holder.getView(R.id.item_cinema__special_service_listview);
        // A fresh horizontal layout manager replaces whatever a recycled row's nested list had
        // before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mSpecialServiceListView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSpecialServiceListView.setLayoutManager(linearLayoutManager);
        // The service list is expected to be non-null, since size() is called on it. An empty list
        // hides the nested view entirely.
        if (item.getmCinemaCharacterAndService().size() == 0) {
            mSpecialServiceListView.setVisibility(View.GONE);
        } else {
            mSpecialServiceListView.setVisibility(View.VISIBLE);
        }
        mSpecialServiceAdapter = new SpecialServiceAdapter(item.getmCinemaCharacterAndService());
        mSpecialServiceListView.setAdapter(mSpecialServiceAdapter);
        // Removing before adding keeps the shared decoration attached only once to a recycled
        // nested list. Otherwise each rebind would stack another copy and multiply the offsets.
        mSpecialServiceListView.removeItemDecoration(spaceItemDecoration);
        mSpecialServiceListView.addItemDecoration(spaceItemDecoration);
        holder.text(R.id.item_cinema_name, item.getName())
                .text(R.id.item_cinema_address, item.getAddress())
                .text(R.id.item_cinema_distance, item.getDistance());
    }

    /**
     * Gives each item half of the configured gap on the sides facing its neighbours and none on
     * the outer edges of the first and last items. Two adjacent halves add up to the full gap.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRight;
        private int topBottom;

        /**
         * Integer halving rounds down, so a 5px gap gives 2px per side and a 4px total between
         * items.
         */
        public SpaceItemDecoration(int leftRight, int topBottom) {
            this.leftRight = leftRight / 2;
            this.topBottom = topBottom / 2;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Assumes the list uses a LinearLayoutManager; the cast fails for any other layout
            // manager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

            //设置间隔
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                //首项只设底部间距，末项只设顶部间距，其余上下都设
                if (parent.getChildAdapterPosition(view) == 0) {
                    // In a one-item list, position 0 is also the last item, and this branch wins,
                    // so the item gets only a bottom offset.
                    outRect.bottom = topBottom;
                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.top = topBottom;
                } else {
                    outRect.bottom = topBottom;
                    outRect.top = topBottom;
                }
                outRect.left = leftRight;
                outRect.right = leftRight;

            } else {
                //首项只设右边间距，末项只设左边间距，其余左右都设
                if (parent.getChildAdapterPosition(view) == 0) {
                    // Horizontal mirror of the vertical case. With 3 items and 3px halves, item 0
                    // gets right 3, item 1 gets left and right 3, and item 2 gets left 3, so each
                    // gap is 6px.
                    outRect.right = leftRight;
                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.left = leftRight;
                } else {
                    outRect.right = leftRight;
                    outRect.left = leftRight;
                }
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            }
        }
    }
}
