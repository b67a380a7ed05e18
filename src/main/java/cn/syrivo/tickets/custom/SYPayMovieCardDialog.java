/*
 * A bottom PopupWindow for choosing cards to pay a MuseumOrder, in two modes set on each
 * showSelectCard call: with mIsJiDian several cards may be picked, otherwise at most one.
 * showSelectCard builds the popup once, asks the presenter for a card list and dims the host
 * window. The list methods replace or extend mList, row taps set each CardInfo's select flag, and
 * confirming turns those flags into selectPosition or selectCiPosition. getCheckCardPrice then
 * reports the chosen card numbers, a deduction text and the amount left to pay to the
 * OnSelectCardListener.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.card.CardAdapter;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.presenter.museum.ISYMuseumPayPresenter;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SYPayMovieCardDialog implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener,
		OnLoadMoreListener {
	private MuseumOrder mOrder;
	private String mUser;
	private String mToken;
	private PopupWindow mPopupWindow;
	private List<CardInfo> mList = new ArrayList<>();
	/**
	 * Indices into mList of the chosen cards in the multi-select mode; selectCiPosition holds the
	 * single chosen index in the other mode, with -1 meaning none.
	 */
	private List<Integer> selectPosition = new ArrayList<>();
	private int selectCiPosition = -1;
	private RecyclerView mRecyclerView;
	private CardAdapter mAdapter;
	private SmartRefreshLayout refresh;
	// 是否是计点卡
	private boolean mIsJiDian;
	private ISYMuseumPayPresenter mIPayPresenter;
	/**
	 * Card numbers sent at the last confirm; getFirstPageCards uses the first one to find the
	 * chosen card again after a reload.
	 */
	private List<String> cardNos = new ArrayList<>();

	public SYPayMovieCardDialog(MuseumOrder order, String user, String token, ISYMuseumPayPresenter iPayPresenter,
						   OnSelectCardListener listener) {
		this.mOrder = order;
		this.mUser = user;
		this.mToken = token;
		this.mIPayPresenter = iPayPresenter;
		this.listener = listener;
	}

	public void showSelectCard(Activity activity, View parent, String movieCard, boolean isJiDian) {
		mIsJiDian = isJiDian;
		// A new view is inflated on each call, but only the first one becomes the popup content;
		// later calls reuse the popup.
		View view = View.inflate(parent.getContext(), R.layout.popupwindow_cards, null);
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(view);
			mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(ScreenUtils.height_px * 3 / 4 + DensityUtils.dp2px(activity, 45));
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
			LinearLayout mCancelLlt = (LinearLayout) view.findViewById(R.id.popupwindow_cards__cancel_llt);
			mCancelLlt.setOnClickListener(this);
			TextView mConfirm = (TextView) view.findViewById(R.id.popupwindow_cards__confirm);
			mConfirm.setOnClickListener(this);

			refresh = (SmartRefreshLayout) view.findViewById(R.id.popupwindow_cards__refresh);
			refresh.setEnableRefresh(false);
			refresh.setOnLoadMoreListener(this);
			refresh.setEnableLoadMoreWhenContentNotFull(false);

			mRecyclerView = (RecyclerView) view.findViewById(R.id.popupwindow_cards__listview);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
			mRecyclerView.setLayoutManager(linearLayoutManager);
			mAdapter = new CardAdapter(mList);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setOnRecyclerViewItemChildClickListener(this);
		}
		if (isJiDian) {
			mIPayPresenter.getJiDianCardsList(mUser, true);
		} else {
			mIPayPresenter.getFirstPageCards(mOrder.getOrderNo(), mUser, mToken, mOrder.getAttractionsId());
		}
		// Redraws whatever mList holds now, which may be the list from the previous opening, until
		// new data is passed in.
		mAdapter.notifyDataSetChanged();
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.6f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void getFirstPageCards(List<CardInfo> list, boolean hasMore) {
		mList.clear();
		mList.addAll(list);
		// Re-marks the confirmed card by its card number, since the reloaded list may change
		// order and length.
		if (selectCiPosition != -1) {
			selectCiPosition = -1;
			// If no card number was saved the loop ends at once and the selection stays cleared.
			for (int x = 0; x < mList.size() && !cardNos.isEmpty(); x++) {
				if (TextUtils.equals(mList.get(x).getCardNo(), cardNos.get(0))) {
					selectCiPosition = x;
					mList.get(x).setSelect(true);
					break;
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public void getNextPageCards(List<CardInfo> list, boolean hasMore) {
		mList.addAll(list);
		mAdapter.notifyDataSetChanged();
		if (hasMore) {
			refresh.finishLoadMore();
		} else {
			refresh.finishLoadMoreWithNoMoreData();
		}
	}

	public interface OnSelectCardListener {
		void onSelectCard(List<String> cardNos, String userMovieInfo, int payToPrice, boolean isJiDian);
	}

	private OnSelectCardListener listener;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.popupwindow_cards__cancel_llt:
				mPopupWindow.dismiss();
				break;
			case R.id.popupwindow_cards__confirm:
				for (int x = 0; x < mList.size(); x++) {
					if (mList.get(x).isSelect()) {
						if (!mIsJiDian) {
							// In the single mode the first selected row wins and any multi-select
							// indices are dropped.
							selectCiPosition = x;
							selectPosition.clear();
							break;
						}
						if (!selectPosition.contains(new Integer(x))) {
							selectPosition.add(x);
						}
						selectCiPosition = -1;
					} else {
						if (mIsJiDian) {
							// Boxing x makes this List.remove(Object), removing the value x; an
							// int argument would remove the element at index x instead.
							selectPosition.remove(new Integer(x));
						}
					}
				}
				if (selectPosition.size() == 0 && mIsJiDian) {
					if (listener != null) {
						// No card chosen: sends an empty list, "无可用" when the list is empty or
						// else the card count such as "3张卡", and -1 as the amount.
						listener.onSelectCard(new ArrayList<String>(), mList.size() == 0 ? "无可用" : mList.size() + "张卡", -1, mIsJiDian);
					}
					mPopupWindow.dismiss();
					break;
				}
				if (selectCiPosition == -1 && !mIsJiDian) {
					if (listener != null) {
						listener.onSelectCard(new ArrayList<String>(), mList.size() == 0 ? "无可用" : mList.size() + "张卡", -1, mIsJiDian);
					}
					mPopupWindow.dismiss();
					break;
				}
				getCheckCardPrice();
				break;
			default:
				break;
		}
	}

	public void getCheckCardPrice() {
		if (listener != null) {
			// The listener receives this same list instance, which the next confirm clears and
			// refills.
			cardNos.clear();
			int balance = 0;
			String userMovieInfo = null;
			int payToPrice = 0;
			if (mIsJiDian) {
				for (int index : selectPosition) {
					balance += Integer.parseInt(mList.get(index).getBalance());
					cardNos.add(mList.get(index).getCardNo());
				}
				payToPrice = mOrder.getTotalPrice() - balance;
				// Shows the lesser of the summed balance and the order total, divided by 100:
				// total 5000 with balances 1200 and 800 gives payToPrice 3000 and "将扣除20点";
				// balances of 6000 give -1000, shown as "将扣除50点" and sent as 0.
				userMovieInfo = "将扣除" + (payToPrice > 0 ?
						new BigDecimal(balance).divide(new BigDecimal(100)).toString() : new BigDecimal(mOrder.getTotalPrice()).divide(new BigDecimal(100)).toString())
						+ "点";
			} else {
				int payRate = Integer.valueOf(mList.get(selectCiPosition).getMuseumPayRate());
				int cardBalance = Integer.parseInt(mList.get(selectCiPosition).getBalance());
				// Odd balances drop to even, then are capped at count × payRate: balance 7,
				// payRate 2, count 3, ticket price 3000 and total 9000 give 6, covering 3 tickets,
				// so payToPrice 0 and "将扣除6次"; balance 5 gives 4, two tickets, 3000 left.
				if (cardBalance % 2 != 0) {
					cardBalance = cardBalance - 1;
				}
				if (cardBalance > mOrder.getCount() * payRate) {
					cardBalance = mOrder.getCount() * payRate;
				}
				// A payRate of zero or below covers no tickets, which keeps this from dividing by
				// zero.
				payToPrice = mOrder.getTotalPrice() - mOrder.getTicketPrice() * (payRate > 0 ? cardBalance / payRate : 0);
				userMovieInfo = "将扣除" + cardBalance + "次";
				cardNos.add(mList.get(selectCiPosition).getCardNo());
			}
			listener.onSelectCard(cardNos, userMovieInfo, payToPrice >= 0 ? payToPrice : 0, mIsJiDian);
		}
		mPopupWindow.dismiss();
	}

	private void calculateCountCard() {

	}

	@Override
	public void onItemChildClick(BaseAdapter adapter, View v, int position) {
		CardInfo cardInfo = mList.get(position);
		// Only cards with canUse 1 can be selected; others show their notUseReason as a toast when
		// it is non-empty.
		if (cardInfo.getCanUse() == 1) {
			if (mIsJiDian) {
				cardInfo.setSelect(!cardInfo.isSelect());
				mAdapter.notifyDataSetChanged();
			} else {
				if (cardInfo.isSelect()) {
					cardInfo.setSelect(false);
					selectCiPosition = -1;
					mAdapter.notifyDataSetChanged();
				} else {
					mList.get(position).setSelect(true);
					// Clears the previously chosen row so the single mode keeps at most one select
					// flag set.
					if (selectCiPosition != -1) {
						mList.get(selectCiPosition).setSelect(false);
					}
					selectCiPosition = position;
					mAdapter.notifyDataSetChanged();
				}
			}
		}else {
			if (!TextUtils.isEmpty(cardInfo.getNotUseReason())) {
				ToastUtils.showShortToast(cardInfo.getNotUseReason());
			}
		}
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
	}

	// 显示可用次卡
	public void showCiCards(List<CardInfo> list) {
		mList.clear();
		mList.addAll(list);
		if (selectCiPosition != -1) {
			// Marks the card at the previously chosen index, so the new list is expected to keep
			// the old order and to be at least that long.
			mList.get(selectCiPosition).setSelect(true);
		}
		mAdapter.notifyDataSetChanged();
	}

	// 显示可用计点卡
	public void showCards(List<CardInfo> list) {
		mList.clear();
		mList.addAll(list);
		// Restores point-card selections by index, dropping indices beyond the new list.
		for (int i = selectPosition.size() - 1; i >= 0; i--) {
			int index = selectPosition.get(i);
			if (index < mList.size()) {
				mList.get(index).setSelect(true);
			} else {
				selectPosition.remove(i);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
