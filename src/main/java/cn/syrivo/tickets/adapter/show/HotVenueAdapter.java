/*
 * Renders venues, each row holding a nested horizontal RecyclerView of that venue's shows. convert
 * routes taps on the row through BaseAdapter's item-child click dispatch. It sets up the inner
 * list with one shared SpaceItemDecoration and attaches a new HotVenue_ShowAdapter, whose child
 * clicks open ShowDetailActivity with the tapped show's product id. The Activity from the
 * constructor is kept so that launch can use a shared-element transition on Lollipop and later.
 * The recyclerView and adapter fields are reassigned on every bind.
 */
package cn.syrivo.tickets.adapter.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.show.ShowDetailActivity;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.show.ItemVenue;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 热门场馆
 */
@SuppressLint("WrongConstant")
public class HotVenueAdapter extends BaseAdapter<ItemVenue> {
    /**
     * Holds the inner list of whichever row was bound last, because each convert call reassigns
     * it; the click listener reads this field at click time and uses only its Context.
     */
    private RecyclerView recyclerView;
    private HotVenue_ShowAdapter adapter;

    /**
     * The decoration is built once per adapter with 10dp of horizontal spacing and no vertical
     * spacing, and that single instance is shared by every inner list.
     */
    public HotVenueAdapter(List<ItemVenue> data, Activity activity) {
        super(R.layout.item_hot_venue, data);
        mActivity = activity;
        spaceItemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(AppApplication.getInstance(), 10), 0);
    }

    private SpaceItemDecoration spaceItemDecoration;
    private Activity mActivity;

    @Override
    protected void convert(BaseViewHolder helper, ItemVenue item, int position) {
        // Taps on the venue row container go through BaseAdapter's item-child click dispatch, so
        // whoever owns this adapter handles venue taps.
        helper.setOnClickListener(R.id.item_hot_venue__rlt, new OnItemChildClickListener());
        recyclerView = helper.getView(R.id.item_hot_venue__recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Removing before adding stops a reused row from collecting another copy of the same
        // decoration on each rebind, which would widen the spacing every time.
        recyclerView.removeItemDecoration(spaceItemDecoration);
        recyclerView.addItemDecoration(spaceItemDecoration);
        helper.setText(R.id.item_hot_venue__venue_name, item.getVenueName())
                .setText(R.id.item_hot_venue__show_info, item.getTotalPlaysCount() + "场在线演出");
        // A null play list still gets an empty adapter, so the inner list never keeps another
        // venue's adapter, and the list is hidden; otherwise it is shown again, because recycled
        // rows may have been hidden.
        if (item.getVenuePlayList() == null) {
            adapter = new HotVenue_ShowAdapter(new ArrayList<>());
            recyclerView.setVisibility(View.GONE);
        } else {
            adapter = new HotVenue_ShowAdapter(item.getVenuePlayList());
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(adapter);
        // The listener captures this row's item, so t_position, the position inside the inner
        // adapter, indexes that venue's play list directly.
        adapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int t_position) {
                // Taps that AppUtils.isFastDoubleClick reports as rapid repeats are ignored, so
                // one tap starts one detail screen.
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(recyclerView.getContext(), ShowDetailActivity.class);
                    intent.putExtra("show_id", item.getVenuePlayList().get(t_position).getProductId());
                    Bundle bundle = null;
                    // Below Lollipop the bundle stays null and the activity starts with no
                    // transition options; from Lollipop on, the tapped cell's poster is paired
                    // with the "share" transition name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bundle = ActivityOptions.makeSceneTransitionAnimation(mActivity, view.findViewById(R.id.item_hot_venue_show__poster), "share").toBundle();
                    }
                    recyclerView.getContext().startActivity(intent, bundle);
                }
            }
        });
    }


    /**
     * Splits each configured gap in half across neighbouring items, so two neighbours together
     * make up the full gap, while the first and last items get padding only on their inner side.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRight;
        private int topBottom;

        public SpaceItemDecoration(int leftRight, int topBottom) {
            // With 10dp at a density of 3, leftRight becomes 30 / 2 = 15px per side, so two
            // adjacent cells sit 30px apart.
            this.leftRight = leftRight / 2;
            this.topBottom = topBottom / 2;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 这里有一个简陋的判断。recyclerView的布局方向。
            // 然后根据布局方向设置间距
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // The cast requires the parent to use a LinearLayoutManager; convert always installs
            // one, set to horizontal.
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // 纵向的recyclerView
                if (parent.getChildAdapterPosition(view) == 0) {
                    // 当数据在第一行的时候
                    outRect.bottom = topBottom;
                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    // 当数据在最后一行的时候
                    outRect.top = topBottom;
                } else {
                    // 数据在中间行的时候
                    outRect.bottom = topBottom;
                    outRect.top = topBottom;
                }
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                // In horizontal mode the first item gets only a right gap and the last only a left
                // gap, so the outer edges stay flush; a single item matches the first branch.
                if (parent.getChildAdapterPosition(view) == 0) {
                    // 当数据在第一行的时候
                    outRect.right = leftRight;
                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    // 当数据在最后一行的时候
                    outRect.left = leftRight;
                } else {
                    // 数据在中间行的时候
                    outRect.right = leftRight;
                    outRect.left = leftRight;
                }
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            }
        }
    }
}
