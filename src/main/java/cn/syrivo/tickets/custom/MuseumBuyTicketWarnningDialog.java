/*
 * Shows a full-width popup at the bottom with a warning image and a close button, and dims the
 * activity window while it is open. Each call to show inflates and displays a new popup.
 * setWarnContent loads an image URL into it with Glide and does nothing until show has created the
 * image view. When the popup is dismissed, the window's alpha goes back to 1.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;

import com.bumptech.glide.Glide;

/**
 * @Description 博物馆警告提示框
 */

public class MuseumBuyTicketWarnningDialog {
    private PopupWindow mPopupWindow;
    private ImageView mWarnInfo;
    private Activity mActivity;

    public MuseumBuyTicketWarnningDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(final View parent) {
        View view = View.inflate(parent.getContext(), R.layout.popupwindow_museum_buy_ticket_warn,
                null);
        mPopupWindow = new PopupWindow(view);
        //设置宽高
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is 948/750 of the screen width plus 50 dp and 18 dp; for width_px 1080,
        // 1080*948/750 = 1365 px before the dp terms are added.
        int heightPx = ScreenUtils.width_px * 948 / 750 + DensityUtils.dp2px(mActivity, 50) +
                DensityUtils.dp2px(mActivity, 18);
        mPopupWindow.setHeight(heightPx);
        //点击窗口外部自动消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); //设置动画
        // lp is the activity window's own attributes object; the dismiss listener captures the
        // same object to put alpha back to 1.
        final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Set right after showAtLocation on the UI thread, before any dismiss can run.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
        TextView mClose = (TextView) view.findViewById(R.id.popupwindow_museum_buy_ticket_warn__close_btn);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mWarnInfo = (ImageView) view.findViewById(R.id.popupwindow_museum_buy_ticket_warn__warn_content);
    }

    public void setWarnContent(String url) {
        // Returns early for an empty URL or when show has not run yet, since mWarnInfo is still
        // null then.
        if (mWarnInfo == null || TextUtils.isEmpty(url))
            return;

        Glide.with(mWarnInfo.getContext()).load(url).into(mWarnInfo);
    }
}
