/*
 * Builds a price-detail popup that lists seat lines followed by optional discount and delivery-fee
 * rows, then shows it with its bottom edge on the top of an anchor view. The constructor inflates
 * the layout and creates the popup and every view at once, so setData and show can be called in
 * either order after construction. setData replaces the shared list and shows or hides rows based
 * on the two amounts. Closing through the cancel icon or an outside touch runs the dismiss
 * listener, which only forwards to an optional OnCloseListener.
 */
package cn.syrivo.tickets.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.show.ShowPriceDetail_SeatInfo_Adapter;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格明细
 */
@SuppressLint("WrongConstant")
public class ShowPriceDetailDialog implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private ShowPriceDetail_SeatInfo_Adapter mAdapter;
    private ImageView mClose;
    private LinearLayout mDiscountPriceLlt;
    private TextView mDiscountPrice;
    private LinearLayout mExpressPriceLlt;
    private TextView mExpressPrice;
    private LinearLayout mPayDetialLlt;

    /**
     * Seat lines shown by the adapter. The same list object is passed to the adapter in the
     * constructor and again through setNewData, so it is only cleared and refilled.
     */
    private List<String> mList = new ArrayList<>();
    private OnCloseListener listener;
    private View view;

    public ShowPriceDetailDialog(Activity activity) {
        view = View.inflate(activity, R.layout.popupwindow_show_price_detail, null);
        // mPopupWindow is always null here because this runs in the constructor, so the block runs
        // exactly once for each instance.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view);

            mClose = (ImageView) view.findViewById(R.id.popupwindow_show_price_detail__cancel);
            mClose.setOnClickListener(this);
            // 初始化数据
            mRecyclerView = (RecyclerView) view.findViewById(R.id.popupwindow_show_price_detail__recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new ShowPriceDetail_SeatInfo_Adapter(mList);
            mRecyclerView.setAdapter(mAdapter);
            mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            view.measure(0, 0);
            // Initial height of two thirds of the screen height. show() replaces it before
            // anything is displayed.
            mPopupWindow.setHeight(ScreenUtils.height_px * 2 / 3);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setContentView(view);
            // With outside touch enabled and a background drawable set, a tap outside the popup
            // dismisses it, which triggers the dismiss listener.
            mPopupWindow.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置弹窗背景透明

            mPopupWindow.setAnimationStyle(R.style.popwindow_ticke_info_anim_style);
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);

            // Dismissing does not change the activity window's alpha. It only tells the
            // OnCloseListener, if one is set.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(listener!=null)
                        listener.onClose();
                }
            });


            mDiscountPriceLlt = (LinearLayout) view.findViewById(R.id.popupwindow_show_price_detail__discount_price__llt);
            mDiscountPrice = (TextView) view.findViewById(R.id.popupwindow_show_price_detail__discount_price__price);

            mExpressPriceLlt = (LinearLayout) view.findViewById(R.id.popupwindow_show_price_detail__express_price__llt);
            mExpressPrice = (TextView) view.findViewById(R.id.popupwindow_show_price_detail__express_price__price);

            mPayDetialLlt = (LinearLayout) view.findViewById(R.id.popupwindow_show_price_detail__pay_detail__llt);

        }
    }

    /**
     * Opens above parent. The height is screen height times 846/1334 using integer division; for
     * example, 1920 px gives 1624320 / 1334 = 1217. The y offset is parent's top on screen minus
     * that height, so the popup's bottom meets parent's top: a parent at y 1700 gives 1700 - 1217
     * = 483. If parent sits higher than the popup is tall, the offset becomes negative.
     */
    public void show(final Activity activity, View parent) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        int popupHeight = ScreenUtils.height_px * 846 / 1334 ; //  按屏幕高度比例计算弹窗高度
        mPopupWindow.setHeight(popupHeight);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // 显示在parent的上方
        mPopupWindow.showAtLocation(parent, Gravity.TOP|Gravity.START, 0, location[1]-popupHeight);
    }

    public interface OnCloseListener {
        void onClose();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_show_price_detail__cancel:
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the seat lines and sets the detail rows from the two amounts. A null showTickets
     * throws after the list has already been cleared.
     */
    public void setData(List<String> showTickets, int actDiscountPrice, int expressPrice) {
        mList.clear();
        mList.addAll(showTickets);
        mAdapter.setNewData(mList);
        mAdapter.notifyDataSetChanged();
        //如果优惠金额和快递费都为0的话，那么不显示支付明细
        mPayDetialLlt.setVisibility(actDiscountPrice == 0 && expressPrice == 0 ? View.GONE : View.VISIBLE);
        // A zero amount hides its row. Any other value, including a negative one, shows the row
        // with a fixed sign prefix. For example, discount 0 and express 10 keep the pay-detail
        // block visible, hide the discount row, and show the express row as "+¥" followed by
        // MathUtils' formatting of 10.
        if (actDiscountPrice == 0) {
            mDiscountPriceLlt.setVisibility(View.GONE);
        } else {
            mDiscountPriceLlt.setVisibility(View.VISIBLE);
            mDiscountPrice.setText("-¥" + MathUtils.toIntOrIntUnFix(actDiscountPrice));

        }

        if (expressPrice == 0) {
            mExpressPriceLlt.setVisibility(View.GONE);
        } else {
            mExpressPriceLlt.setVisibility(View.VISIBLE);
            mExpressPrice.setText("+¥" + MathUtils.toIntOrIntUnFix(expressPrice));
        }
    }

}
