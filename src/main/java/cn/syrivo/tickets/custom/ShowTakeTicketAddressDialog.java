/*
 * Full-screen popup listing the exchange points where tickets can be picked up. The constructor
 * inflates the layout and builds the PopupWindow around a vertical list backed by mList. setData
 * either fills that list or shows a "not yet published" tip, and show dims the activity window and
 * opens the popup at the bottom of parent. The cancel and close views dismiss it, and the dismiss
 * listener puts the window alpha back to 1.0.
 */
package cn.syrivo.tickets.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.show.ShowTakeTicketAddressAdapter;
import cn.syrivo.tickets.bean.show.ExchangePoint;
import cn.syrivo.tickets.bean.show.OpenExchangePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 取票地址
 */
@SuppressLint("WrongConstant")
public class ShowTakeTicketAddressDialog implements View.OnClickListener{
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private ShowTakeTicketAddressAdapter mAdapter;
    private TextView mTip2;

    private boolean isCreateOrderInterface;

    /**
     * List shared with the adapter; setData replaces its contents in place.
     */
    private List<ExchangePoint> mList = new ArrayList<>();

    public ShowTakeTicketAddressDialog(boolean isCreateOrderInterface, Activity activity, View parent) {
        this.isCreateOrderInterface = isCreateOrderInterface;
        View view = View.inflate(parent.getContext(), R.layout.popupwindow_show_take_ticket_address, null);

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view);
            mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setContentView(view);
            mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); //设置动画
            // The dismiss listener later sets alpha 1.0 on this same attributes object and applies
            // it again.
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            view.findViewById(R.id.popupwindow_show_take_ticket_address__cancel).setOnClickListener(this);
            view.findViewById(R.id.popupwindow_show_take_ticket_address__close).setOnClickListener(this);
            view.findViewById(R.id.popupwindow_show_take_ticket_address__tip_1).setVisibility(View.VISIBLE);
            mTip2 = view.findViewById(R.id.popupwindow_show_take_ticket_address__tip_2);

            mRecyclerView = view.findViewById(R.id.popupwindow_show_take_ticket_address__recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new ShowTakeTicketAddressAdapter(mList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void show(Activity activity, View parent) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.6 dims the activity while the popup is open; dismiss restores 1.0.
        lp.alpha = 0.6f;//0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_show_take_ticket_address__cancel:
            // Both the cancel and the close view only dismiss the popup.
            case R.id.popupwindow_show_take_ticket_address__close:
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * True once setData has added at least one point; a later null setData does not clear the
     * list, so it can still return true.
     */
    public boolean isDataExist() {
        return mList.size() != 0;
    }

    public void setData(OpenExchangePoint data) {
        if (data == null) {
            // A null result shows a tip that pickup points are not published yet and hides the
            // list.
            mTip2.setText("取票点还未公布");
            mTip2.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mList.clear();
            // Replaces the earlier points with the new ones, then shows the list and hides the
            // tip.
            mList.addAll(data.getOpenExchangePointDto());

            mTip2.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
