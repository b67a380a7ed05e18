/*
 * Lays out hot-venue tiles as fixed-width cards with a poster and a title, sized once from the
 * screen width when the adapter is built. Each bind forces the row to that width and the poster to
 * the matching height, then fills in the title and poster. An item with an empty id becomes a
 * placeholder tile with fixed grey text and a bundled image. SpaceItemDecoration separately spaces
 * the items of a list that uses a LinearLayoutManager.
 */
package cn.syrivo.tickets.adapter.museum;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.NewItemActivity;
import cn.syrivo.tickets.custom.CustomImageView;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class SYHotVenueAdapter extends BaseRecyclerAdapter<NewItemActivity> {

    private int itemWidth;

    private int imgHeight;

    public SYHotVenueAdapter(List<NewItemActivity> data) {
        super(data, R.layout.item_sy_hot_venue);
        // Two tiles share the screen, each losing 27.5dp. The width is read only here, so
        // ScreenUtils.width_px must already hold the screen width. Example: with 1080px and dp2px
        // giving 83, itemWidth = 540 - 83 = 457.
        itemWidth = ScreenUtils.width_px / 2 - DensityUtils.dp2px(AppApplication.getInstance(), 27.5f);
        // Keeps the poster at a 160:218 width-to-height ratio in integer math: 457 * 218 / 160 =
        // 622, fraction dropped.
        imgHeight = itemWidth * 218 / 160;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, NewItemActivity item, int position) {
        LinearLayout itemLlt = (LinearLayout)helper.getView(R.id.item_sy_hot_venue__layout);
        ViewGroup.LayoutParams  layoutParams = itemLlt.getLayoutParams();
        layoutParams.width = itemWidth;
        itemLlt.setLayoutParams(layoutParams);
        setHotVenueTitle((TextView)helper.getView(R.id.item_sy_hot_venue__name), item);
        setHotVenuePoster((CustomImageView)helper.getView(R.id.item_sy_hot_venue__image), item);

    }

    /**
     * 设置标题
     * @param view
     * @param item
     */
    private void setHotVenueTitle(TextView view, NewItemActivity item) {
        // An empty or null id marks the placeholder tile. The colour is set in both branches, so a
        // reused view never keeps the other branch's colour.
        if (TextUtils.isEmpty(item.getId())) {
            view.setTextColor(view.getResources().getColor(R.color.gray_9e9e9e));
            view.setText("更多场馆");
        } else {
            view.setTextColor(view.getResources().getColor(R.color.black));
            view.setText(item.getTitle());
        }
    }

    /**
     * 设置海报
     * @param view
     * @param item
     */
    private void setHotVenuePoster(CustomImageView view, NewItemActivity item) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = imgHeight;
        view.setLayoutParams(layoutParams);
        // The placeholder uses a bundled image. A real venue loads its vertical poster through
        // Glide only when that URL is not empty.
        if (TextUtils.isEmpty(item.getId())) {
            view.setImageResource(R.mipmap.sy_hot_venue__more_expect);
        } else {
            if (!TextUtils.isEmpty(item.getVerticalImg())) {
                Glide.with(view.getContext())
                        .load(item.getVerticalImg())
                        .into(view);
            }
        }
    }


    /**
     * 设置item间距
     *
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int left_right;
        private int top_bottom;

        public SpaceItemDecoration(int left_right, int top_bottom) {
            // Both values are halved so that two neighbouring items each contribute half, making
            // the space between them equal the full value passed in.
            this.left_right = left_right / 2;
            this.top_bottom = top_bottom / 2;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Requires a LinearLayoutManager or a subclass; any other manager fails this cast.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // Along the scroll axis the first item gets space only after it and the last only
            // before it, so the list's outer ends get none, while middle items get half on each
            // side. Example: a gap of 20 gives 10 per side and 20 between items. A single item
            // takes the first-position branch.
            if (layoutManager.getOrientation() ==  LinearLayoutManager.VERTICAL) {
                //竖直方向
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.bottom = top_bottom;
                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.top = top_bottom;
                } else {
                    outRect.bottom = top_bottom;
                    outRect.top = top_bottom;
                }
                // Across the scroll axis every item gets half the gap on both sides.
                outRect.left = left_right;
                outRect.right = left_right;
            } else {
                //水平方向
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.right = left_right;

                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.left = left_right;
                } else {
                    outRect.right = left_right;
                    outRect.left = left_right;
                }
                outRect.top = top_bottom;
                outRect.bottom = top_bottom;
            }
        }
    }

}
