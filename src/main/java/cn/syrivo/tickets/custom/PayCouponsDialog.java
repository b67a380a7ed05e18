/*
 * Shows a bottom popup for choosing coupons at payment time, keeping a working selection apart
 * from the selection it was opened with. showSelectVoucher copies the caller's coupons into
 * oldCouponList and couponList, builds the window and wires its buttons; pages fetched through the
 * presenter come back via getFirstMyCoupons and are matched to the selection by coupon password.
 * Tapping an item toggles its checked flag and mirrors it in couponList, subject to a count limit
 * and a single-category rule. Confirm hands couponList to the listener and cancel hands back the
 * opening selection. A code stored in qrCoupon by refresh or addUseCoupon is preselected on the
 * next load.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.QRCodeActivity;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.CouponsAdapter;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.presenter.ipresenter.IPayPresenter;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  优惠券对话框
 */
public class PayCouponsDialog implements SuperSwipeRefreshLayout.OnPullRefreshListener, BaseAdapter.RequestLoadMoreListener, BaseAdapter.OnRecyclerViewItemChildClickListener {
    private PopupWindow mPopupWindow;
    private EditText mMEditCoupons;
    private ImageView mQRCodeBtn;//二维码按钮
    private RecyclerView mCouponslistView;
    private CouponsAdapter mAdapter;
    private ImageView headerImage;
    private ProgressBar headerProgressBar;
    private TextView headerSta;

    /**
     * Coupons currently displayed; the adapter is built on this list and getFirstMyCoupons refills
     * it in place, so it may still hold a previous page when the popup is reopened.
     */
    private List<ItemCoupon> list = new ArrayList<ItemCoupon>();
    private boolean isFromPay = true;

    //选择优惠券
    private List<ItemCoupon> couponList = new ArrayList<ItemCoupon>();
    /**
     * Snapshot of the selection passed to showSelectVoucher, handed back to the listener and
     * restored into couponList on cancel.
     */
    private List<ItemCoupon> oldCouponList = new ArrayList<ItemCoupon>();

    private IPayPresenter mIPayPresenter;
    private RepLockSeatBean mRepLockSeatBean;
    private PayCouponsDialogLinster linster;
    private String mToken;
    private String mUser;
    /**
     * Pending coupon code with only its password set; the next getFirstMyCoupons call looks it up
     * and then clears it.
     */
    private ItemCoupon qrCoupon;

    /**
     * True until the first confirm; while true (and no code is pending), loads take checked state
     * from the lock-seat response instead of couponList.
     */
    private boolean isFirstOpenCouponDialog;


    public PayCouponsDialog(RepLockSeatBean repLockSeatBean, String mUser, String mToken, IPayPresenter iPayPresenter, PayCouponsDialogLinster linster) {
        this.mRepLockSeatBean = repLockSeatBean;
        this.mUser = mUser;
        this.mToken = mToken;
        this.mIPayPresenter = iPayPresenter;
        this.linster = linster;
        isFirstOpenCouponDialog = true;
    }

    /**
     * Creates mAdapter, mCouponslistView and mMEditCoupons, so the other callbacks and
     * addUseCoupon depend on this having run; each call builds a new window and adapter. Both
     * lists become copies of _couponList that share its ItemCoupon objects.
     */
    public void showSelectVoucher(final Activity activity, View parent, List<ItemCoupon> _couponList) {
        oldCouponList.clear();
        oldCouponList.addAll(_couponList);
        couponList.clear();
        couponList.addAll(oldCouponList);
        View view = View.inflate(parent.getContext(), R.layout.popupwindow_coupons_add, null);
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(view);


        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The activity window is dimmed to alpha 0.6 while the popup shows; the dismiss listener
        // sets the same attributes object back to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //popupWindow消失的时候监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        final TextView confirm, couponsAdd;
        final LinearLayout cancel;
        confirm = (TextView) view.findViewById(R.id.content_coupons_confirm);
        mMEditCoupons = (EditText) view.findViewById(R.id.edit_coupons_num);
        cancel = (LinearLayout) view.findViewById(R.id.content_film_sale__cancel_);
        couponsAdd = (TextView) view.findViewById(R.id.coupons_num_add);
        mQRCodeBtn = (ImageView) view.findViewById(R.id.content_coupons_qrcode);
        mCouponslistView = (RecyclerView) view.findViewById(R.id.content_coupons_listview);


        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        mCouponslistView.setLayoutManager(linearLayoutManager);
        // openLoadMore receives the current size of list, which is zero on a first opening and the
        // old page size on a later one.
        mAdapter = new CouponsAdapter(list, isFromPay);

        mAdapter.openLoadAnimation();
        mCouponslistView.setAdapter(mAdapter);
        mAdapter.openLoadMore(list.size(), false);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mMEditCoupons.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideInput(activity);
                }
                return false;
            }
        });
        couponsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The duplicate test compares the trimmed code only with passwords of coupons
                // loaded in list; a new nonempty code is sent to the presenter, which handles the
                // response.
                String coupon = mMEditCoupons.getText().toString().trim();
                if (!TextUtils.isEmpty(coupon)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getPwd().equals(coupon)) {
                            MyToastUtils.showShortToast(activity, "不能重复添加同一张优惠券");
                            return;
                        }
                    }
                    mIPayPresenter.addMyCoupon(mUser, coupon, mToken);
                } else {
                    MyToastUtils.showShortToast(activity, "请输入券号");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports the opening selection and resets couponList to it, so a later
                // load checks the same coupons that were chosen before the popup opened.
                linster.useCoupons(oldCouponList);
                couponList.clear();
                couponList.addAll(oldCouponList);
                mPopupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every selected coupon must share the first one's category; with categories "1",
                // "1", "2" the loop stops at index 2, shows a toast and leaves the popup open. An
                // empty or one-item selection passes.
                for (int i = 1; i < couponList.size(); i++) {
                    if (!TextUtils.equals(couponList.get(0).getCouponCategory(), couponList.get(i).getCouponCategory())) {
                        ToastUtils.showShortToast("兑换券不可与抵值券一起使用");
                        return;
                    }
                }
                // From now on, loads take checked state from couponList rather than the seat
                // response.
                isFirstOpenCouponDialog = false;
                linster.useCoupons(couponList);
                mPopupWindow.dismiss();
            }
        });

        mQRCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, QRCodeActivity.class);
                // Request code 1001 identifies the scan when the activity receives its result.
                activity.startActivityForResult(intent, 1001);
            }
        });
    }

    private View createHeaderView(Activity activity) {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_loading, null);
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.header_loading_progress);
        headerSta = (TextView) headerView.findViewById(R.id.header_loading_text);
        headerSta.setText("下拉刷新");
        headerImage = (ImageView) headerView.findViewById(R.id.header_loading_image);
        headerImage.setVisibility(View.VISIBLE);
        headerProgressBar.setVisibility(View.GONE);
        return headerView;
    }


    @Override
    public void onRefresh() {
        headerSta.setText("正在刷新数据中");
        headerImage.setVisibility(View.GONE);
        headerProgressBar.setVisibility(View.VISIBLE);

        // The progress bar is hidden again one second later, without waiting for any data.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                headerProgressBar.setVisibility(View.GONE);
            }
        }, 1 * 1000);
    }

    public void refresh(String qrStr) {
        qrCoupon = new ItemCoupon();
        qrCoupon.setPwd(qrStr);
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        headerSta.setText(enable ? "松开立即刷新" : "下拉刷新");
        headerImage.setVisibility(View.VISIBLE);
        headerImage.setRotation(enable ? 180 : 0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the list view and then waiting one second delays the next-page request, which
        // uses the lock-seat id and plan id together with the user and token.
        mCouponslistView.post(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIPayPresenter.getNextMyCoupons(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId());
                    }
                }, 1 * 1000);
            }

        });
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, final int position) {
        // Items whose couponsFlag is false ignore taps entirely.
        if (list.get(position).isCouponsFlag()) {
            if (!list.get(position).isChecked()) {
                // Only checking a coupon is limited; unchecking always goes through. The checked
                // items in list are counted against getNormalCount, so with a limit of 2 and two
                // coupons checked, a third is refused.
                int _count = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        _count++;
                    }
                }
                if (_count >= mRepLockSeatBean.getNormalCount()) {
                    ToastUtils.showShortToast("优惠券数最多只可选" + mRepLockSeatBean.getNormalCount() + "张");
                    return;
                } else {
                    // The first checked item stands for the category of the whole selection; if it
                    // has a category and the tapped coupon's differs, the tap is refused, and the
                    // message depends on whether that category is "1".
                    ItemCoupon tempCoupon = null;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChecked()) {
                            tempCoupon = list.get(i);
                            break;
                        }
                    }
                    if (tempCoupon != null && !TextUtils.isEmpty(tempCoupon.getCouponCategory()) &&
                            !TextUtils.equals(tempCoupon.getCouponCategory(), list.get(position).getCouponCategory())) {
                        if (TextUtils.equals(tempCoupon.getCouponCategory(), "1")) {
                            ToastUtils.showShortToast("不可与抵值券一起使用!");
                        } else {
                            ToastUtils.showShortToast("不可与兑换券一起使用!");
                        }
                        return;
                    }
                }
            }
            // After toggling, couponList is kept in step: unchecking removes the first entry with
            // the same password, and checking appends the item itself.
            list.get(position).setChecked(!list.get(position).isChecked());
            if (!list.get(position).isChecked()) {
                for (int i = 0; i < couponList.size(); i++) {
                    if (TextUtils.equals(couponList.get(i).getPwd(), list.get(position).getPwd())) {
                        couponList.remove(i);
                        break;
                    }
                }
            } else {
                couponList.add(list.get(position));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the displayed coupons with a freshly loaded page and sets checked flags before
     * handing the list to the adapter together with the has-next-page flag.
     */
    public void getFirstMyCoupons(List<ItemCoupon> list, boolean hasNextPage) {
        this.list.clear();
        this.list.addAll(list);
        // Only until the first confirm, and not on a reload after adding a coupon, checked state is
        // seeded from the coupons already bound to seats in the lock-seat response. Otherwise the
        // user's own selection in couponList is used, so reopening never brings back the server's
        // preselection.
        if (isFirstOpenCouponDialog && qrCoupon == null) {
            // Each coupon password bound to each seat is searched for in the page, and the first
            // matching item is checked.
            for (int i = 0; i < mRepLockSeatBean.getSeatCounponlist().size(); i++) {
                for (int j = 0; j < mRepLockSeatBean.getSeatCounponlist().get(i).getCouponList().size(); j++) {
                    for (int k = 0; k < this.list.size(); k++) {
                        if (TextUtils.equals(this.list.get(k).getPwd(), mRepLockSeatBean.getSeatCounponlist().get(i).getCouponList().get(j).getCouponpwd())) {
                            this.list.get(k).setChecked(true);
                            break;
                        }
                    }
                }
            }
            mAdapter.setNewData(this.list);
            mAdapter.notifyDataChangedAfterLoadMore(hasNextPage);
        } else {
            // Looks up the pending code among the coupons just received, by password.
            ItemCoupon _qrCoupon = null;
            if (qrCoupon != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(qrCoupon.getPwd(), list.get(i).getPwd())) {
                        _qrCoupon = list.get(i);
                        break;
                    }
                }
                // qrCoupon is consumed on this load whether or not it was found. A code that is
                // not in this page is dropped, and the list is still refreshed below.
                qrCoupon = null;
                // A found coupon joins the selection only when nothing is selected yet or its
                // category matches that of the first selected coupon.
                if (_qrCoupon != null) {
                if (couponList.size() > 0) {
                    if (TextUtils.equals(couponList.get(0).getCouponCategory(), _qrCoupon.getCouponCategory())) {
                        couponList.add(_qrCoupon);
                    }
                } else {
                    couponList.add(_qrCoupon);
                }
                }
            }
            // Flags are only set to true here, so an item that already arrived checked stays
            // checked even if it is absent from couponList.
            for (int i = 0; i < couponList.size(); i++) {
                for (int j = 0; j < this.list.size(); j++) {
                    if (TextUtils.equals(couponList.get(i).getPwd(), this.list.get(j).getPwd())) {
                        this.list.get(j).setChecked(true);
                        break;
                    }
                }
            }
            mAdapter.setNewData(this.list);
            mAdapter.notifyDataChangedAfterLoadMore(hasNextPage);
        }
    }

    public void notifyDataChangedAfterLoadMore(List<ItemCoupon> list, boolean hasNextPage) {
    }


    /**
     * Receives the selection when the popup is confirmed or cancelled.
     */
    public interface PayCouponsDialogLinster {
        void useCoupons(List<ItemCoupon> list);
    }

    /**
     * 添加使用过的券
     */
    public void addUseCoupon() {
        // The trimmed text of the code field becomes the pending code, so the next page load can
        // preselect it.
        qrCoupon = new ItemCoupon();
        qrCoupon.setPwd(mMEditCoupons.getText().toString().trim());
    }

    /**
     * 清除输入的兑换券编码
     */
    public void clearInputCouponPwd() {
        mMEditCoupons.setText("");
    }

    /**
     * 隐藏键盘
     */
    public void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when an input method is active and the activity has a
        // focused view whose window token can be used.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
