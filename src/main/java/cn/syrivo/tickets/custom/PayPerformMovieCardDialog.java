/*
 * Runs a bottom popup where any number of cards from a caller-supplied list can be toggled and
 * then confirmed. The list is held by reference and shared with the adapter, so select flags are
 * written onto the caller's CardInfo objects. Confirm copies the flagged cards and their numbers,
 * sums their balances and passes the numbers and sum to OnSelectCardListener before dismissing.
 * When the popup is shown with isOneKey, closing it without confirm resets the flags to the last
 * confirmed card numbers, which persist across shows.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.card.CardAdapter;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.presenter.show.IShowOrderConfirmPresenter;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PayPerformMovieCardDialog implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener {
    private RecyclerView mRecyclerView;
    private PopupWindow mPopupWindow;
    private List<CardInfo> mList;
    private CardAdapter mAdapter;
    private OnSelectCardListener listener;
    private SmartRefreshLayout refresh;
    private int selectPosition = -1;
    private int mTotalPrice;
    /**
     * True from a one-key show until confirm; the dismiss listener uses it to tell closing without
     * confirm apart from confirm.
     */
    private boolean mFlag;
    private String mUser;
    private String mToken;
    private IShowOrderConfirmPresenter mPresenter;
    /**
     * Card numbers of the last confirm, kept across shows for the one-key restore.
     */
    private List<String> mSelectCardNoList = new ArrayList<>();
    private List<CardInfo> mSelectList = new ArrayList<>();

    public PayPerformMovieCardDialog(List<CardInfo> list, String user, String token,
                                     IShowOrderConfirmPresenter presenter, OnSelectCardListener listener) {
        this.mList = list;
        this.mUser = user;
        this.mToken = token;
        this.mPresenter = presenter;
        this.listener = listener;
    }

    /**
     * Views are built on the first call only; each call sets the mode and total and refreshes the
     * list.
     */
    public void showSelectCard(final Activity activity, View view, boolean isOneKey, int totalPrice) {
        mFlag = isOneKey;
        mTotalPrice = totalPrice;
        final View view1 = View.inflate(view.getContext(), R.layout.popupwindow_cards, null);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view1); //实例化PopupWindow
            mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT); //设置弹出窗口填充的屏幕宽度和高度
            // Three quarters of the screen height plus 45dp, the same size as the movie card
            // popup.
            mPopupWindow.setHeight(ScreenUtils.height_px * 3 / 4 + DensityUtils.dp2px(activity, 45));
            mPopupWindow.setFocusable(true);// 设置获取焦点
            mPopupWindow.setContentView(view1);
            mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                    // Reached when the popup closes without confirm while mFlag is set. Every card
                    // is unflagged, then the last confirmed numbers are flagged again; e.g.
                    // confirming {A}, then tapping B and cancelling leaves only A flagged.
                    if (mFlag) {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setSelect(false);
                            if (mSelectCardNoList.contains(mList.get(i).getCardNo())) {
                                mList.get(i).setSelect(true);
                            }
                        }
                    }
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
            refresh.setEnableRefresh(false);
            refresh.setEnableLoadMoreWhenContentNotFull(false);

            //列表控件
            mRecyclerView = (RecyclerView) view1.findViewById(R.id.popupwindow_cards__listview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new CardAdapter(mList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnRecyclerViewItemChildClickListener(this);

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_cards__cancel_llt:
                mPopupWindow.dismiss();
                break;
            case R.id.popupwindow_cards__confirm:
                // Both lists are rebuilt from the flags, so a confirm with nothing flagged reports
                // an empty list.
                mSelectList.clear();
                mSelectCardNoList.clear();
                // Cleared before the dismiss below so the dismiss listener keeps the new flags
                // instead of restoring old ones.
                mFlag = false;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        mSelectList.add(mList.get(i));
                        mSelectCardNoList.add(mList.get(i).getCardNo());
                    }

                }
                // Must run after the lists are rebuilt and before the dismiss.
                getCheckCardPrice();
                mPopupWindow.dismiss();
                break;

        }
    }

    private void toBackCardNoAndPrice() {
        // 当选中某张卡时，根据卡的种类来判断选中的条件
        if (selectPosition != -1) {
            CardInfo _cardInfo = mList.get(selectPosition);
            Double cardBalance = Double.valueOf(_cardInfo.getBalance());
            if (mTotalPrice <= cardBalance) {
                // 余额次数  或者  余额点数满足支付
            } else {
                if (_cardInfo.getPaymentType() == 1) {
                    // 点数需要补差
                } else {
                    // 次数不可以免费观影

                }
            }
        }
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        CardInfo cardInfo = mList.get(position);
        // Any card toggles; unlike the movie card popup, there is no canUse check.
        cardInfo.setSelect(!cardInfo.isSelect());
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Sums balances as integers with no scaling, e.g. 3 and 5 give 8. With nothing confirmed it
     * reports the empty number list and 0; a non-integer balance throws NumberFormatException.
     */
    public void getCheckCardPrice() {
        if (listener != null) {
            int price = 0;
            if (mSelectList.size() > 0) {
                for (CardInfo cardInfo : mSelectList) {
                    price += Integer.parseInt(cardInfo.getBalance());
                }
            }

            listener.onSelectCard(mSelectCardNoList, price);
        }
    }


    /**
     * cardNoLists is the live mSelectCardNoList field, which is cleared and refilled on the next
     * confirm.
     */
    public interface OnSelectCardListener {
        void onSelectCard(List<String> cardNoLists, int TicketAmount);
    }


}
