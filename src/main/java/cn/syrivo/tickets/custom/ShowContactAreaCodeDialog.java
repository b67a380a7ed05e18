/*
 * A full-screen bottom PopupWindow for picking a phone area code from four fixed entries. show()
 * builds the popup and fills the list only on its first call, with the first entry preselected,
 * then dims the host window to alpha 0.6; the dismiss listener sets alpha back to 1. Tapping an
 * entry's row marks it alone as selected, passes it to the OnSelectListener and closes the popup,
 * and the choice stays marked on later shows since mList is kept.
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
import cn.syrivo.tickets.adapter.show.ShowContactAreaCodeAdapter;
import cn.syrivo.tickets.bean.show.MobileCCCode;

import java.util.ArrayList;
import java.util.List;

public class ShowContactAreaCodeDialog implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener {
	private PopupWindow mPopupWindow;
	private RecyclerView mRecyclerView;
	private List<MobileCCCode> mList = new ArrayList<>();
	private ShowContactAreaCodeAdapter mAdapter;

	public void show(Activity activity, View parent) {
		// Inflated on every call, but only used when the popup is first created.
		View view = View.inflate(parent.getContext(), R.layout.popupwindow_show_contact_area_code, null);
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
			view.findViewById(R.id.popupwindow_show_contact_area_code__cancel).setOnClickListener(this);
			mRecyclerView = (RecyclerView) view.findViewById(R.id.popupwindow_show_contact_area_code__recycler_view);
			LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(layoutManager);
			// 添加数据
			mList.add(new MobileCCCode("中国大陆", "+86"));
			mList.add(new MobileCCCode("中国香港", "+852"));
			mList.add(new MobileCCCode("中国澳门", "+853"));
			mList.add(new MobileCCCode("中国台湾", "+886"));
			mList.get(0).setSelect(true);
			mAdapter = new ShowContactAreaCodeAdapter(mList);
			mAdapter.setOnRecyclerViewItemChildClickListener(this);
			mRecyclerView.setAdapter(mAdapter);
		}
		// Dimming is applied on every show, not only the first, so it matches each dismiss that
		// restores it.
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.6f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.popupwindow_show_contact_area_code__cancel:
				mPopupWindow.dismiss();
				break;
		}
	}

	@Override
	public void onItemChildClick(BaseAdapter adapter, View v, int position) {
		switch (v.getId()) {
			// Only taps on the row layout change the selection; other child views are ignored.
			case R.id.item_show_contact_area_code__llt:
				setSelectCountryCode(position);
				break;
		}
	}

	private void setSelectCountryCode(int position) {
		// Clears every flag first so exactly one entry is selected after this method.
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelect(false);
		}
		mList.get(position).setSelect(true);
		mAdapter.notifyDataSetChanged();
		if (listener != null) {
			// The listener runs before dismiss, so the popup is still showing while it handles the
			// code.
			listener.onSelect(mList.get(position));
		}
		mPopupWindow.dismiss();
	}

	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}

	private OnSelectListener listener;

	public interface OnSelectListener {
		void onSelect(MobileCCCode code);
	}
}
