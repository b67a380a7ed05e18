/*
 * A full-screen bottom PopupWindow listing the delivery methods passed to show(); tapping one
 * marks it as the only selected method, closes the popup and hands it to the OnSelectListener. The
 * popup and adapter are built once and reused, each show dims the host window to alpha 0.6, and
 * the dismiss listener restores 1. mList keeps its items and their select flags between shows.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowDeliveryMethodAdapter;
import cn.syrivo.tickets.bean.show.DeliverWay;

import java.util.ArrayList;
import java.util.List;

public class ShowDeliveryMethodDialog implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener {
	private PopupWindow mPopupWindow;
	private RecyclerView mRecyclerView;
	private List<DeliverWay> mList = new ArrayList<>();
	private ShowDeliveryMethodAdapter mAdapter;
	public void show(Activity activity, View parent, List<DeliverWay> deliveryWay) {
		// Copies the items only while mList is empty, so the list from the first non-empty call
		// stays and later lists are ignored; an empty list leaves it to be filled on a later call.
		if (mList.size() == 0) {
			mList.addAll(deliveryWay);
		}
		// Inflated on every call, though only the first inflation becomes the popup content.
		View view = View.inflate(parent.getContext(), R.layout.popupwindow_show_delivery_method, null);
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(view);
			mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setContentView(view);
			mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			activity.getWindow().setAttributes(lp);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					lp.alpha = 1f;
					activity.getWindow().setAttributes(lp);
				}
			});
			view.findViewById(R.id.popupwindow_show_delivery_method__cancel).setOnClickListener(this);
			mRecyclerView = (RecyclerView) view.findViewById(R.id.popupwindow_show_delivery_method__recycler_view);
			LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(layoutManager);
			mAdapter = new ShowDeliveryMethodAdapter(mList);
			mAdapter.setOnRecyclerViewItemChildClickListener(this);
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
			case R.id.popupwindow_show_delivery_method__cancel:
				mPopupWindow.dismiss();
				break;
		}
	}

	@Override
	public void onItemChildClick(BaseAdapter adapter, View v, int position) {
		switch (v.getId()) {
			// Only taps on the row layout select a method; other child views are ignored.
			case R.id.item_show_delivery_method__llt:
				setSelectDelveryMethod(position);
				break;
		}
	}

	private void setSelectDelveryMethod(int position) {
		// Clears all flags so exactly one method is selected afterwards.
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelect(false);
		}
		mList.get(position).setSelect(true);
		mAdapter.notifyDataSetChanged();
		// Dismisses before notifying, the reverse of the area code dialog, so the listener runs
		// after the popup has been asked to close.
		mPopupWindow.dismiss();
		if (listener != null) {
			listener.onSelect(mList.get(position));
		}
	}

	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}

	private OnSelectListener listener;

	public interface OnSelectListener {
		void onSelect(DeliverWay way);
	}
}
