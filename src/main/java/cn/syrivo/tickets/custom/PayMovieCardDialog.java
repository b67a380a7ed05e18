/*
 * Runs a bottom popup of payment cards in one of two modes, chosen on each showSelectCard call:
 * multi-select (mIsJiDian) or single-select. showSelectCard builds the popup once, asks the
 * presenter for that mode's cards and shows it. getFirstPageCards, getNextPageCards and showCards
 * then load lists into mList, which the adapter shares. The replacing methods carry picks across
 * by card number, because picks are kept as indices into mList (selectPosition, selectCiPosition)
 * plus select flags on the cards. Confirm turns the picks into an OnSelectCardListener call,
 * directly for multi-select and for single-select through the presenter's price check, whose
 * result getCheckCardPrice(CheckCardPrice) passes on.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.card.CardAdapter;
import cn.syrivo.tickets.bean.CheckCardPrice;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.presenter.ipresenter.IPayPresenter;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayMovieCardDialog implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener,
        OnLoadMoreListener {
    private RecyclerView mRecyclerView;
    private PopupWindow mPopupWindow;
    /**
     * Same list object the adapter was built with; it is cleared and refilled but never
     * reassigned, so notifyDataSetChanged shows the new contents.
     */
    private List<CardInfo> mList = new ArrayList<>();
    private CardAdapter mAdapter;
    /**
     * Multi-select picks as indices into mList; rebuilt from the select flags on confirm and by
     * card number in showCards.
     */
    private List<Integer> selectPosition = new ArrayList<>();
    /**
     * Index in mList of the single-select pick, or -1 for none; after taps at most one card is
     * flagged in that mode.
     */
    private int selectCiPosition = -1;
    private OnSelectCardListener listener;
    private SmartRefreshLayout refresh;
    /**
     * Comma-joined card numbers for a multi-select confirm, rebuilt on each getCheckCardPrice
     * call.
     */
    private String cardNos = "";

    private RepLockSeatBean mRepLockSeatBean;
    private String mUser;
    private String mToken;
    private IPayPresenter mIPayPresenter;
    /**
     * Mode of the current showing, set by each showSelectCard call; it decides how taps and
     * confirm treat picks.
     */
    private boolean mIsJiDian;
    /** True while mList holds showCards' JiDian list, false for getFirstPageCards' list. */
    private boolean mListIsJiDian;
    /** Card numbers of the picks, taken from the list their indices refer to before it is replaced. */
    private String mCiPickNo;
    /**
     * Card numbers of multi-select picks, filled by keepPickedCardNos and matched again in
     * showCards.
     */
    private List<String> mJiDianPickNos = new ArrayList<>();

    public PayMovieCardDialog(RepLockSeatBean repLockSeatBean, String user, String token,
                              IPayPresenter basePresenter, OnSelectCardListener listener) {
        this.mRepLockSeatBean = repLockSeatBean;
        this.mUser = user;
        this.mToken = token;
        this.mIPayPresenter = basePresenter;
        this.listener = listener;
    }

    /**
     * cards is the card number to mark as picked, and isJiDian sets the mode and which presenter
     * request is made. Views and adapter are built only on the first call; later calls reuse them.
     */
    public void showSelectCard(final Activity activity, View view, String cards,
                               boolean isJiDian) {
        final View view1 = View.inflate(view.getContext(), R.layout.popupwindow_cards, null);
        this.mIsJiDian = isJiDian;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view1); //实例化PopupWindow
            mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT); //设置弹出窗口填充的屏幕宽度和高度
            // Three quarters of the screen height plus 45dp; for example, a 1920 px screen gives
            // 1440 px plus 45dp converted to pixels.
            mPopupWindow.setHeight(ScreenUtils.height_px * 3 / 4 + DensityUtils.dp2px(activity, 45));
            mPopupWindow.setFocusable(true);// 设置获取焦点
            mPopupWindow.setContentView(view1);
            mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            // lp is kept for the dismiss listener, which restores full opacity after the 0.6
            // dimming applied on each show.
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

            //取消控件
            LinearLayout mCancelLlt = (LinearLayout) view1.findViewById(R.id.popupwindow_cards__cancel_llt);
            mCancelLlt.setOnClickListener(this);

            //确定控件
            TextView mConfirm = (TextView) view1.findViewById(R.id.popupwindow_cards__confirm);
            mConfirm.setOnClickListener(this);

            //刷新控件
            refresh = (SmartRefreshLayout) view1.findViewById(R.id.popupwindow_cards__refresh);
            // Pull-down refresh is off, and load-more is not triggered while the list fits on
            // screen.
            refresh.setEnableRefresh(false);
            refresh.setOnLoadMoreListener(this);
            refresh.setEnableLoadMoreWhenContentNotFull(false);

            //列表控件
            mRecyclerView = (RecyclerView) view1.findViewById(R.id.popupwindow_cards__listview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new CardAdapter(mList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnRecyclerViewItemChildClickListener(this);
        }

        // The request is made before the loop below, which marks cards in whatever mList holds at
        // this point.
        if (isJiDian) {
            mIPayPresenter.getJiDianCardsList(mUser, true);
        } else {
            mIPayPresenter.getFirstPageCards(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId());
        }

        // Clears flags and marks the first card whose number equals cards. The loop stops at that
        // card, so cards after the match keep their flags; an unmatched cards value only clears
        // flags.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
            if (TextUtils.equals(mList.get(i).getCardNo(), cards)) {
                mList.get(i).setSelect(true);
                break;
            }
        }

        mAdapter.notifyDataSetChanged();

        //设置背景变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        //在底部显示
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Replaces the list, then restores the single pick by card number. The pick is cleared if the
     * card is no longer in the new list.
     */
    public void getFirstPageCards(List<CardInfo> list, boolean hasMore) {
        // Must run before clear, because the stored indices refer to the list being replaced.
        keepPickedCardNos();
        mList.clear();
        mList.addAll(list);
        mListIsJiDian = false;
        // Reset first so that a picked card missing from the new list leaves selectCiPosition at
        // -1.
        selectCiPosition = -1;
        if (mCiPickNo != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals(mList.get(i).getCardNo(), mCiPickNo)) {
                    mList.get(i).setSelect(true);
                    selectCiPosition = i;
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * hasMore decides whether more pages may follow. False ends load-more with no further data.
     */
    public void getNextPageCards(List<CardInfo> list, boolean hasMore) {
        // Appending keeps earlier positions, so stored indices stay valid without a remap.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_cards__cancel_llt:
                mPopupWindow.dismiss();
                break;
            case R.id.popupwindow_cards__confirm:
                // In multi-select the loop syncs selectPosition with the flags, adding each
                // flagged index once and dropping unflagged ones. In single-select the first
                // flagged card becomes the pick and multi picks are dropped.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        if (mIsJiDian) {
                            if (!selectPosition.contains(i)) {
                                selectPosition.add(i);
                            }
                            selectCiPosition = -1;
                        } else {
                            selectCiPosition = i;
                            selectPosition.clear();
                            break;
                        }
                    } else {
                        if (mIsJiDian) {
                            // Boxing makes this remove(Object), which removes the value i;
                            // remove(int) would remove the element at position i.
                            selectPosition.remove(new Integer(i));
                        }
                    }

                }
                // No multi pick: reports an empty card number and price -1. The label is 无可用 for
                // an empty list, otherwise the count, e.g. 3 cards give 3张卡.
                if (selectPosition.size() == 0 && mIsJiDian) {
                    if (listener != null) {
                        listener.onSelectCard("", mList.size() == 0 ? "无可用" : mList.size() + "张卡", -1, mIsJiDian);
                    }
                    mPopupWindow.dismiss();
                    return;
                }

                // Same report when single-select has no pick.
                if (selectCiPosition == -1 && !mIsJiDian) {
                    if (listener != null) {
                        listener.onSelectCard("", mList.size() == 0 ? "无可用" : mList.size() + "张卡", -1, mIsJiDian);
                    }
                    mPopupWindow.dismiss();
                    return;
                }

                // Reached only with at least one pick, which the multi-select join in
                // getCheckCardPrice needs.
                getCheckCardPrice();
                break;
        }
    }

    private void toBackCardNoAndPrice() {
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        CardInfo cardInfo = mList.get(position);
        // Cards whose getCanUse() is not 1 cannot be picked; their reason is toasted when present.
        if (cardInfo.getCanUse() != 1) {
            if (!TextUtils.isEmpty(cardInfo.getNotUseReason())) {
                ToastUtils.showShortToast(cardInfo.getNotUseReason());
            }
        } else {
            // Multi-select only toggles here; selectPosition is synced later, on confirm.
            if (mIsJiDian) {
                mList.get(position).setSelect(!mList.get(position).isSelect());
                mAdapter.notifyDataSetChanged();
            } else {
                // Single-select: tapping the pick clears it, and tapping another card moves the
                // pick and unflags the old index, so one card stays flagged.
                if (cardInfo.isSelect()) {
                    cardInfo.setSelect(false);
                    selectCiPosition = -1;
                    mAdapter.notifyDataSetChanged();
                } else {
                    mList.get(position).setSelect(true);
                    if (selectCiPosition != -1) {
                        mList.get(selectCiPosition).setSelect(false);
                    }
                    selectCiPosition = position;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 不请求更多
    }


    /**
     * Multi-select builds the result here, while single-select asks the presenter to check the
     * picked card's price. The popup is dismissed either way, even without a listener.
     */
    public void getCheckCardPrice() {
        if (listener != null) {
            int balance = 0;
            cardNos = "";
            if (mIsJiDian) {
                for (int i : selectPosition) {
                    // Balances are parsed as integers and summed, then divided by 100 below; a
                    // non-integer string throws NumberFormatException.
                    balance += Integer.parseInt(mList.get(i).getBalance());
                    cardNos += mList.get(i).getCardNo() + ",";
                }
                // Drops the trailing comma. This needs a non-empty selectPosition, or substring(0,
                // -1) throws.
                cardNos = cardNos.substring(0, cardNos.length() - 1);
                // Example: balances 1500 and 500 sum to 2000, giving price 20. With needToPay 35,
                // needToPayChu is 15, the label is 将扣除20点 and 15 is left to pay. With needToPay 12
                // the difference is -8, so the label shows needToPay and the price passed is 0.
                BigDecimal price = new BigDecimal(balance).divide(new BigDecimal(100));
                Double needToPayChu = new BigDecimal(mRepLockSeatBean.getNeedToPay()).subtract(price).doubleValue();
                String dian = "";
                if (needToPayChu > 0) {
                    dian = price.toString();
                } else {
                    dian = mRepLockSeatBean.getNeedToPay() + "";
                }

                listener.onSelectCard(cardNos,
                        "将扣除" + dian + "点", needToPayChu < 0 ? 0 : needToPayChu,
                        mIsJiDian);

            } else {
                // getCheckCardPrice(CheckCardPrice) reads the card number at selectCiPosition
                // again, so the index must not move between the two calls.
                mIPayPresenter.checkCardPrice(mRepLockSeatBean.getId(), mUser, mToken, mList.get(selectCiPosition).getCardNo());
            }

        }
        mPopupWindow.dismiss();
    }

    /**
     * Reports a price-check result for the single pick: the label 将扣除N次 with N from getSubBalance,
     * and the remaining price from the data.
     */
    public void getCheckCardPrice(CheckCardPrice data) {
        if (listener != null) {
            String dian = "将扣除" + data.getSubBalance() + "次";
            listener.onSelectCard(mList.get(selectCiPosition).getCardNo(), dian, data.getRemainPayPrice(),
                    mIsJiDian);
        }
    }

    /**
     * Takes the card numbers of the picks from mList while their indices still refer to it. A
     * pick into the list of the other kind keeps the number taken when that list was replaced.
     */
    private void keepPickedCardNos() {
        // No single pick means there is no number to keep.
        if (selectCiPosition == -1) {
            mCiPickNo = null;
        } else if (!mListIsJiDian) {
            mCiPickNo = mList.get(selectCiPosition).getCardNo();
        }
        // Multi numbers are re-read only from the JiDian list. An empty selectPosition clears them
        // in either list, e.g. after a single-select confirm, which clears selectPosition.
        if (mListIsJiDian || selectPosition.isEmpty()) {
            mJiDianPickNos.clear();
            for (int i : selectPosition) {
                mJiDianPickNos.add(mList.get(i).getCardNo());
            }
        }
    }

    public void showCards(List<CardInfo> list) {
        // Numbers are saved before mList changes, as in getFirstPageCards.
        keepPickedCardNos();
        mList.clear();
        mList.addAll(list);
        mListIsJiDian = true;
        // Reapplies multi-select by card number and rebuilds the stored indices for the new list.
        selectPosition.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mJiDianPickNos.contains(mList.get(i).getCardNo())) {
                mList.get(i).setSelect(true);
                selectPosition.add(i);
            }
        }
        mAdapter.openLoadMore(false);
        mAdapter.notifyDataSetChanged();
    }

    public void showCiCards(List<CardInfo> list) {
        mList.clear();
        mList.addAll(list);
        // The old index is applied to the new list as is, with no card-number match, so the new
        // list must have more than selectCiPosition items. Unlike the other replacing methods,
        // this one neither saves numbers nor changes mListIsJiDian.
        if (selectCiPosition != -1) {
            mList.get(selectCiPosition).setSelect(true);
        }
        mAdapter.openLoadMore(false);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * price is the amount still to pay, or -1 when confirm found no pick; in multi-select, cardNo
     * is comma-joined.
     */
    public interface OnSelectCardListener {
        void onSelectCard(String cardNo, String useMoney, double price, boolean isJiDian);
    }


}
