/*
 * Shows a price breakdown in a popup placed directly above a given view. The constructor builds
 * the window and finds its rows once. setInfo fills the rows, hiding optional ones whose value is
 * empty, and show places the window. A dismissal by the close button or by a touch outside is
 * passed on to an OnCloseListener if one is set.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.ShowTicketPriceAdapter;
import cn.syrivo.tickets.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PriceInfoDialog {
    private View view;
    private PopupWindow mPopupWindow;
    private ImageView mClose;
    private RecyclerView mRecyclerView;
    /**
     * Ticket price lines from setInfo's comma-split string; the adapter uses this same list
     * object.
     */
    private List<String> mList;
    private ShowTicketPriceAdapter mAdapter;

    private TextView mTicketServiceFee;
    private LinearLayout mMovieCardDeductPriceLlt;
    private TextView mMovieCardDeductPrice;
    private LinearLayout mCouponPriceLlt;
    private TextView mCouponPrice;
    private LinearLayout mActivityDiscountLlt;
    private TextView mActivityDiscount;
    private TextView mRealPrice;

    public PriceInfoDialog(final Activity activity) {
        view = View.inflate(activity, R.layout.popupwindow_price_info, null);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view); //实例化PopupWindow
            mClose = (ImageView) view.findViewById(R.id.popupwindow_price_info__close);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

            mTicketServiceFee = (TextView) view.findViewById(R.id.popupwindow_price_info__ticket_service_fee);
            mMovieCardDeductPriceLlt = (LinearLayout) view.findViewById(R.id.popupwindow_price_info__movie_card_deduct_price_llt);
            mMovieCardDeductPrice = (TextView) view.findViewById(R.id.popupwindow_price_info__movie_card_deduct_price);
            mCouponPriceLlt = (LinearLayout) view.findViewById(R.id.popupwindow_price_info__coupon_price_llt);
            mCouponPrice = (TextView) view.findViewById(R.id.popupwindow_price_info__coupon_price);
            mActivityDiscountLlt = (LinearLayout) view.findViewById(R.id.popupwindow_price_info__activity_discount_llt);
            mActivityDiscount = (TextView) view.findViewById(R.id.popupwindow_price_info__activity_discount);
            mRealPrice = (TextView) view.findViewById(R.id.popupwindow_price_info__real_price);

            mRecyclerView = (RecyclerView) view.findViewById(R.id.popupwindow_price_info__recycler_view);
            mList = new ArrayList<>();
            mAdapter = new ShowTicketPriceAdapter(mList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT); //设置弹出窗口填充的屏幕宽度和高度
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Half the screen height; show sets it again and uses the same half to place the
            // window.
            mPopupWindow.setHeight(ScreenUtils.height_px / 2);
            mPopupWindow.setFocusable(true);// 设置获取焦点
            mPopupWindow.setContentView(view);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
            mPopupWindow.setAnimationStyle(R.style.popwindow_ticke_info_anim_style);
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The listener is read at dismiss time, so setListener may be called after
                    // construction.
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
    }

    /**
     * Height is reset to half the screen on each call before the window is placed.
     */
    public void show(final Activity activity, View parentView) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.setHeight(ScreenUtils.height_px / 2);
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // The y offset puts the window's bottom at parentView's top. With a 1920 px screen and
        // parentView at y 1700, y is 1700 - 960 = 740, so the window spans 740 to 1700.
        mPopupWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP, 0, location[1] - ScreenUtils.height_px / 2);
    }

    /**
     * Fills every row from the strings as given, and type is not read. Optional rows are hidden
     * for null or empty values, while realPrice is always shown with a 元 suffix.
     */
    public void setInfo(int type, String showTicketPrice, String ticketServiceFee, String platfromServiceFee, String movieCardDeductPrice,
                        String couponPrice, String activityDiscountPrice, String realPrice) {
        mList.clear();
        if (!TextUtils.isEmpty(showTicketPrice)) {
            // Each comma-separated part becomes one row, so A,B gives two. String.split drops
            // trailing empty parts, so A,B, also gives two.
            mList.addAll(Arrays.asList(showTicketPrice.split(",")));
        }
        // The list is hidden when there are no lines, e.g. for a null or empty showTicketPrice.
        if (mList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // The platform fee is added in brackets only when given; fees 5 and 2 read
        // 服务费5元（含平台服务费2元）.
        if (TextUtils.isEmpty(platfromServiceFee)) {
            mTicketServiceFee.setText("服务费" + ticketServiceFee + "元");
        } else {
            mTicketServiceFee.setText("服务费" + ticketServiceFee + "元（含平台服务费" + platfromServiceFee + "元）");
        }

        // Deduction rows show their value with a leading minus, e.g. 3 reads -3元.
        if (TextUtils.isEmpty(movieCardDeductPrice)) {
            mMovieCardDeductPriceLlt.setVisibility(View.GONE);
        } else {
            mMovieCardDeductPriceLlt.setVisibility(View.VISIBLE);
            mMovieCardDeductPrice.setText("-" + movieCardDeductPrice + "元");
        }
        if (TextUtils.isEmpty(couponPrice)) {
            mCouponPriceLlt.setVisibility(View.GONE);
        } else {
            mCouponPriceLlt.setVisibility(View.VISIBLE);
            mCouponPrice.setText("-" + couponPrice + "元");
        }
        if (TextUtils.isEmpty(activityDiscountPrice)) {
            mActivityDiscountLlt.setVisibility(View.GONE);
        } else {
            mActivityDiscountLlt.setVisibility(View.VISIBLE);
            mActivityDiscount.setText("-" + activityDiscountPrice + "元");
        }
        mRealPrice.setText(realPrice + "元");
    }

    /**
     * Set through setListener, possibly after construction, and read only when the popup is
     * dismissed.
     */
    private OnCloseListener listener;

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }

}
