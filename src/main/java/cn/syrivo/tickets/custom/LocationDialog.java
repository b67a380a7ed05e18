/*
 * Wraps a Dialog in the BottomDialog style that holds a RecyclerView of the given labels, fed
 * through LocationAdapter, and a cancel button. Each time show opens the dialog, it places the
 * window at the bottom at full screen width. A tap on an item's row dismisses the dialog and
 * passes the label at that position to the listener; cancel only dismisses.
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
import cn.syrivo.tickets.adapter.LocationAdapter;

import java.util.List;

/**
 * Bottom sheet listing the installed map apps ("百度地图", "高德地图"); a tap hands the chosen
 * label to the listener, which opens that app through its baidumap:// or androidamap:// URI.
 */
public class LocationDialog implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener {

    private final Dialog mDialog;
    /**
     * The same list the adapter shows, so an adapter position indexes it directly; if one changes
     * without the other, the listener gets the wrong label.
     */
    private final List<String> mList;
    private OnSelectListener listener;

    public LocationDialog(Context context, List<String> list) {
        mList = list;
        mDialog = new Dialog(context, R.style.BottomDialog);
        mDialog.setContentView(R.layout.dialog_location);
        // A touch outside closes the sheet without calling the listener.
        mDialog.setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.dialog_location__recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        LocationAdapter adapter = new LocationAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        mDialog.findViewById(R.id.dialog_location__cancel).setOnClickListener(this);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        // getWindow can return null, so the bottom placement and width are only set when a window
        // exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_location__cancel) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        // Only taps on the row view itself count; other child views of the item are ignored.
        if (v.getId() == R.id.item_location__llt) {
            mDialog.dismiss();
            // The dialog is dismissed first, so it closes even when no listener is set.
            if (listener != null) {
                listener.select(mList.get(position));
            }
        }
    }

    public interface OnSelectListener {
        void select(String content);
    }
}
