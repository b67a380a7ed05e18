/*
 * Builds one bottom-anchored Dialog in the constructor, lists the given labels in a RecyclerView
 * through SexAdapter, and reports a tapped label through OnSelectListener. The constructor routes
 * both the adapter's child clicks and the cancel view to this object, so every tap ends in onClick
 * or onItemChildClick. show reapplies the preselected label and refreshes the rows each time
 * before the window appears. With no listener set, a tap on a row only closes the sheet.
 */
package cn.syrivo.tickets.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.SexAdapter;

import java.util.List;

/**
 * Bottom sheet to choose the sex ("男" / "女"); the current choice is checked, a tap hands the
 * chosen label to the listener.
 */
public class SexDialog implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener {

    private final Dialog mDialog;
    /**
     * Also handed to SexAdapter; onItemChildClick reads the label from here by adapter position,
     * so both must keep the same order.
     */
    private final List<String> mList;
    private final SexAdapter mAdapter;
    private OnSelectListener listener;

    public SexDialog(Context context, List<String> list) {
        mList = list;
        mDialog = new Dialog(context, R.style.BottomDialog);
        mDialog.setContentView(R.layout.dialog_sex);
        // Closing by an outside tap never reaches the listener.
        mDialog.setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.dialog_sex__recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SexAdapter(list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mDialog.findViewById(R.id.dialog_sex__cancel).setOnClickListener(this);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the choices with preSex (the label shown now, may be empty) checked. */
    public void show(String preSex) {
        mAdapter.setPreSex(preSex);
        // Refreshes every row so the check mark follows the new preSex, even when the same dialog
        // is reused.
        mAdapter.notifyDataSetChanged();
        mDialog.show();
        // The window can be null; when present, the sheet is pinned to the bottom at full width
        // and wraps its content height.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this listener; any other id is ignored.
        if (v.getId() == R.id.dialog_sex__cancel) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        if (v.getId() == R.id.item_sex__llt) {
            // Closes first, then reports the label at that position; with the list ["男", "女"],
            // position 1 reports "女".
            mDialog.dismiss();
            if (listener != null) {
                listener.select(mList.get(position));
            }
        }
    }

    public interface OnSelectListener {
        void select(String content);
    }
}
