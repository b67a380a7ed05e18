/*
 * Shows a full-screen bottom popup listing paper-ticket pickup ID types and reports the chosen
 * type's code and name. The constructor fills two index-aligned lists from
 * ConstansUtil.PaperWorkTypeList, optionally filtered by cardType. show() builds the popup on its
 * first call and reuses it afterwards. A row tap reads both lists at the same position, calls the
 * OnSelectListener and moves the adapter's highlight. setListener should be called before rows are
 * tapped, because without a listener no result is delivered and the popup stays open.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowPaperWorkTypedapter;
import cn.syrivo.tickets.utils.ConstansUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 纸票取票证件类型
 */
public class ShowPaperWorkTypeDialog implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener {
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private ShowPaperWorkTypedapter mAdapter;

    /**
     * Row labels, given to the adapter by reference in show(). This list always has the same
     * length and order as mCodeList, so one adapter position indexes both.
     */
    private List<String> mList = new ArrayList<>();
    private List<String> mCodeList = new ArrayList<>();//与mList一一对应的证件类型代码
    private OnSelectListener listener;
    /**
     * Index of the last tapped row, which is handed to the adapter for its highlight. The
     * constructor starts it at 0.
     */
    private int selectPosition;//选中的位置




    /**
     * A new content view is inflated on every call, but only the first call, while mPopupWindow is
     * null, builds the popup around it. Later calls reuse the first view and its RecyclerView.
     */
    public void show(final Activity activity, View parent) {
        View view = View.inflate(parent.getContext(), R.layout.popupwindow_show_paper_work_type, null);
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

            // The listener keeps the window attribute object from the first call. On every dismiss
            // it sets alpha back to 1.0, which undoes the dimming applied before each show.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            });

            view.findViewById(R.id.popupwindow_show_paper_work_type__cancel).setOnClickListener(this);
            // 初始化数据
            mRecyclerView = (RecyclerView) view.findViewById(R.id.popupwindow_show_paper_work_type__recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // The adapter shares mList, so its rows are exactly what the constructor loaded.
            mAdapter = new ShowPaperWorkTypedapter(mList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnRecyclerViewItemChildClickListener(this);
        }
        // Every display dims the activity window to 60% opacity, and the dismiss listener above
        // restores it.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);


    }

    public interface OnSelectListener {
        void selectPaperWorkType(String code, String name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_show_paper_work_type__cancel:
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only taps on a row's container view are handled. For example, tapping position 2 sends
     * mCodeList.get(2) and mList.get(2) and closes the popup. With no listener set, the popup
     * stays open and only the highlight moves to row 2.
     */
    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        switch (v.getId()) {
            case R.id.item_show_paper_work_type__llt:
                selectPosition = position;
                if (listener != null) {
                    listener.selectPaperWorkType(mCodeList.get(position), mList.get(position));
                    mPopupWindow.dismiss();
                }
                mAdapter.setPosition(selectPosition);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds the code and name lists before any popup exists. An empty or null cardType keeps
     * every entry. Otherwise an entry is kept when its code text occurs anywhere in cardType
     * (indexOf), so several codes can be packed into one string in any order. Kept entries follow
     * PaperWorkTypeList's order, and if none match, the popup shows no rows.
     */
    public ShowPaperWorkTypeDialog(String cardType) {
        if (TextUtils.isEmpty(cardType)) {
            for (int i = 0; i < ConstansUtil.PaperWorkTypeList.length; i++) {
                mList.add(ConstansUtil.PaperWorkTypeList[i][1]);
                mCodeList.add(ConstansUtil.PaperWorkTypeList[i][0]);
            }
        } else {
            for (int i = 0; i < ConstansUtil.PaperWorkTypeList.length; i++) {
                if (cardType.indexOf(ConstansUtil.PaperWorkTypeList[i][0]) >= 0) {
                    mList.add(ConstansUtil.PaperWorkTypeList[i][1]);
                    mCodeList.add(ConstansUtil.PaperWorkTypeList[i][0]);
                }
            }
        }
        selectPosition = 0;

    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
