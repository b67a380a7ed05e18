/*
 * Binds activity cards whose width comes from the screen width and whose image height keeps a
 * fixed ratio to that width, then sets the title and loads the picture with Glide. The nested
 * SpaceItemDecoration spreads a spacing value across the edges between neighbouring items for
 * vertical or horizontal linear layouts.
 */
package cn.syrivo.tickets.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class NewActivityAdapter extends BaseRecyclerAdapter<NewItemActivity> {
    /**
     * Half the screen width minus 30dp, computed once when the adapter is built, so
     * ScreenUtils.width_px must already be set. For example, 1080 px at density 3 gives 540 - 90 =
     * 450.
     */
    private int itemWidth=ScreenUtils.width_px/2-DensityUtils.dp2px(AppApplication.getInstance(),30);
    /**
     * Integer math, multiplying before dividing. Continuing the example, (450 - 60) * 85 / 60 =
     * 33150 / 60 = 552, with the half truncated.
     */
    private int imgHeight=(itemWidth-DensityUtils.dp2px(AppApplication.getInstance(),20))*85/60;
    public NewActivityAdapter(List<NewItemActivity> data) {
        super(data,R.layout.item_event_new);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, NewItemActivity item, int position) {
        helper.setText(R.id.item_event__name,item.getTitle());

        // Width and image height are forced on every bind, overriding the sizes in the layout
        // file.
        LinearLayout itemlt= (LinearLayout) helper.getView(R.id.item_event__layout);
        ViewGroup.LayoutParams layoutParams=itemlt.getLayoutParams();
        layoutParams.width=itemWidth;
        itemlt.setLayoutParams(layoutParams);

        CustomImageView imageView = (CustomImageView) helper.getView(R.id.item_event__image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height=imgHeight;
        imageView.setLayoutParams(params);
        // Nothing is loaded for an empty image string.
        if(!TextUtils.isEmpty(item.getImg())){
            Glide.with(imageView.getContext())
                    .load(item.getImg())
                    .asBitmap()//只展示一帧的静态图片
                    .into(imageView);

        }
    }

    /**
     * Gives each item half the requested gap on the sides that face a neighbour, so two adjacent
     * items add up to the full gap. Items get nothing on the side that faces the list's start or
     * end edge.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRight;
        private int topBottom;

        /**
         * Halved with integer division. For example, 20 becomes 10 per side, and 15 becomes 7.
         */
        public SpaceItemDecoration(int leftRight, int topBottom) {
            super();
            this.leftRight = leftRight / 2;
            this.topBottom = topBottom / 2;

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager; any
            // other manager throws ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // Vertical: the first item gets only a bottom offset, the last only a top offset,
                // and middle items get both. With a single item, position 0 takes the first
                // branch.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.bottom = topBottom;
                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.top = topBottom;
                } else {
                    outRect.bottom = topBottom;
                    outRect.top = topBottom;
                }
                // Left and right get half the horizontal value on every item in vertical mode.
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                // Horizontal mode mirrors this: the first item gets a right offset, the last a
                // left offset, middle items both, and every item gets top and bottom.
                if (parent.getChildAdapterPosition(view) == 0) {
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
