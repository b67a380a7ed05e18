/*
 * Shows a full-screen bottom popup listing service notices held as ItemBuyTicketWarn items. The
 * list is owned here and shared by reference with the adapter. So setData may run before the first
 * show, filling the list the adapter is later built on, or after it, in which case the adapter is
 * notified. show() builds the popup once, dims the activity window to 60% on every display and
 * restores full opacity on dismiss; the cancel view closes it.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.show.ShowServiceExplainAdapter;
import cn.syrivo.tickets.bean.show.ItemBuyTicketWarn;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务说明
 */

public class ShowServiceDialog implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private ShowServiceExplainAdapter mAdapter;

    /**
     * Created once and only ever cleared and refilled, never replaced, so the adapter built from
     * it in show() always sees the current contents.
     */
    private List<ItemBuyTicketWarn> mList = new ArrayList<>();

    /**
     * The layout is inflated on every call, but only the first call's view is used to build the
     * popup. Later calls reuse that first view and its RecyclerView.
     */
    public void show(final Activity activity, View parent) {
        View view = View.inflate(parent.getContext(), R.layout.popupwindow_show_service, null);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view);
            mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setContentView(view);
            mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);

            // lp is the window attribute object captured on the first show. On each dismiss its
            // alpha returns to 1.0, which undoes the 0.6 set before every display.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            });

            view.findViewById(R.id.popupwindow_show_service__cancel).setOnClickListener(this);


            // 初始化数据
            mRecyclerView = (RecyclerView) view.findViewById(R.id.popupwindow_show_service__recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new ShowServiceExplainAdapter(mList);
            mRecyclerView.setAdapter(mAdapter);

        }
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_show_service__cancel:
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The shared list's contents are replaced and, once the popup has been built, the adapter is
     * notified so the new items show. A null argument makes
     * addAll throw after the list has already been cleared.
     */
    public void setData(List<ItemBuyTicketWarn> serviceNotice) {
        mList.clear();
        mList.addAll(serviceNotice);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
