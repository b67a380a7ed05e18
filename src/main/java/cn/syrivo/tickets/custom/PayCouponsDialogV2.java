/*
 * Shows a bottom popup on the order confirmation screen where the user picks coupons, split into a
 * list of category "1" coupons and a list of category "2" offset coupons. showSelectVoucher must
 * run first: it snapshots the incoming selection, builds the popup, views and adapters, and asks
 * the presenter for coupons. The presenter replies through getFirstMyCoupons, which merges the
 * current selection into the fresh data. Item taps edit mSelectList and re-run updateGreyShow, and
 * confirm sends the chosen passwords to the presenter. The reply comes back to
 * setRecommendCouponList, which either hands the result to the listener and closes, or rebuilds
 * the selection from it.
 */
package cn.syrivo.tickets.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.QRCodeActivity;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.CouponsAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.SeatCoupon;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.presenter.ipresenter.IPayPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.BaiDuLBSManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.PermissionUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单 选择优惠券
 */
public class PayCouponsDialogV2 implements View.OnClickListener{
    /**
     * Header arrow for the normal list. Its selected state mirrors whether mCouponslistView is
     * visible; onClick toggles it and getFirstMyCoupons forces it to selected.
     */
    private ImageView mCouponPull;
    //普通优惠券开始
    private List<ItemCoupon> list = new ArrayList<>();
    private ImageView mQRCodeBtn;
    private RecyclerView mCouponslistView;
    private CouponsAdapter mAdapter;
    //普通优惠券结束
    //抵值券开始
    private ImageView mOffsetCouponPull;
    /**
     * Category "2" coupons, backing mOffsetAdapter in the same in-place way as list.
     */
    private List<ItemCoupon> offsetList = new ArrayList<>();
    private RecyclerView mOffsetCouponslistView;
    private CouponsAdapter mOffsetAdapter;
    //抵值结束
    private EditText mMEditCoupons;
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    /**
     * Never changes in this class; it is passed to both CouponsAdapter constructors.
     */
    private boolean isFromPay =true;
    /**
     * Set only by refresh(String), with just the password filled in; nothing in this class reads
     * it afterwards.
     */
    private ItemCoupon qrCoupon;
    /**
     * Current selection across both lists. Entries are either list or offsetList items added by
     * taps, or password-only placeholders built from SeatCoupon data that updateCoupon fills once
     * a coupon with the same password arrives. Index 0 is the reference coupon that every
     * compatibility rule compares against.
     */
    private List<ItemCoupon> mSelectList =new ArrayList<>();
    private String mUser;
    private String mToken;
    private IPayPresenter mIPayPresenter;
    /**
     * Working copy of the selection, reset from oldCouponList when the popup opens and when it is
     * cancelled.
     */
    private List<SeatCoupon> couponList = new ArrayList<>();//当前已选中的优惠券
    /**
     * Selection as it was when the popup opened; cancel reports this back unchanged.
     */
    private List<SeatCoupon> oldCouponList =new ArrayList<>();
    private PayCouponsDialogLinster linster;
    private RepLockSeatBean mRepLockSeatBean;
    /**
     * Loaded from preferences only in the coupon_position == 1 branch of showSelectVoucher;
     * refresh and the location callback read it later.
     */
    private CityEntity city;
    private LinearLayout noLocationLlt;
    /**
     * Created on the first tap of the no-location bar and reused on later taps, so its listener is
     * attached only once.
     */
    private BaiDuLBSManager baiDuLBSManager;

    /**
     * Only stores collaborators; no views or adapters exist until showSelectVoucher runs.
     */
    public PayCouponsDialogV2(RepLockSeatBean repLockSeatBean, String user, String token, IPayPresenter iPayPresenter,PayCouponsDialogLinster linster) {
        this.mRepLockSeatBean = repLockSeatBean;
        this.mUser =user;
        this.mToken = token;
        this.mIPayPresenter = iPayPresenter;
        this.linster = linster;

    }

    /**
     * Builds and shows the popup and starts the first coupon request; refresh, getFirstMyCoupons,
     * setEditPws and the other view-touching methods depend on the fields set here.
     */
    public void showSelectVoucher(final Activity activity, View parent, List<SeatCoupon> couponLists) {
        mActivity =activity;
        // Clearing first makes every open start from the caller's list alone; a null argument
        // means nothing is preselected.
        oldCouponList.clear();
        if(couponLists!=null){
            oldCouponList.addAll(couponLists);
        }
        couponList.clear();
        couponList.addAll(oldCouponList);
        // Flattens each seat's coupon list into password-only placeholders. For example, two seats
        // holding one coupon each give two entries, whose details are filled in later by
        // getFirstMyCoupons.
        mSelectList.clear();
        for (int i = 0; i < oldCouponList.size(); i++) {
            if(oldCouponList.get(i).getCouponList()!=null){
                for (int j = 0; j < oldCouponList.get(i).getCouponList().size(); j++) {
                    ItemCoupon item =new ItemCoupon();
                    item.setPwd(oldCouponList.get(i).getCouponList().get(j).getCouponpwd());
                    mSelectList.add(item);
                }
            }

        }

        final View view = View.inflate(parent.getContext(), R.layout.popupwindow_coupons_add, null);
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is three quarters of the screen plus 45dp; on a 1920 px tall screen that is 1440
        // px plus 45dp converted to pixels.
        mPopupWindow.setHeight(ScreenUtils.height_px * 3 / 4 + DensityUtils.dp2px(activity, 45));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Dims the activity window to alpha 0.6. The same lp object is captured by the dismiss
        // listener, which sets it back to 1.
        android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The listener fires on every dismissal, whether from cancel, a successful recommendation
        // or focus loss, so the dim is always undone.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });


        final TextView confirm =
                (TextView) view.findViewById(R.id.content_coupons_confirm);
        mMEditCoupons = (EditText) view.findViewById(R.id.edit_coupons_num);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.content_film_sale__cancel_);
        /**
         * 添加优惠券
         */
        TextView couponsAdd = (TextView) view.findViewById(R.id.coupons_num_add);
        mQRCodeBtn = (ImageView) view.findViewById(R.id.content_coupons_qrcode);

        mCouponPull = (ImageView) view.findViewById(R.id.content_coupons__normal_title_img);
        mCouponPull.setOnClickListener(this);
        mOffsetCouponPull = (ImageView) view.findViewById(R.id.content_coupons__offset_title_img);
        mOffsetCouponPull.setOnClickListener(this);
        /**
         * 普通优惠券
         */
        mCouponslistView = (RecyclerView) view.findViewById(R.id.content_coupons_listview);
        mCouponslistView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mCouponslistView.setLayoutManager(linearLayoutManager);
        noLocationLlt = (LinearLayout) view.findViewById(R.id.content_coupons__no_location);
        noLocationLlt.setOnClickListener(this);
        // Both adapters wrap the field lists directly, which is why later updates refill those
        // lists instead of replacing them.
        mAdapter = new CouponsAdapter(list, isFromPay);
        mAdapter.openLoadAnimation();
        mCouponslistView.setAdapter(mAdapter);
        // Tap handlers are the listener fields declared further down; they toggle entries in
        // mSelectList.
        mAdapter.setOnRecyclerViewItemChildClickListener(mCouponItemClickListener);
        /**
         * 抵值券
         */
        mOffsetCouponslistView = (RecyclerView) view.findViewById(R.id.content_coupons_listview_offset);
        mOffsetCouponslistView.setNestedScrollingEnabled(false);
        LinearLayoutManager OffsetLinearLayoutManager = new LinearLayoutManager(activity);
        mOffsetCouponslistView.setLayoutManager(OffsetLinearLayoutManager);
        mOffsetAdapter = new CouponsAdapter(offsetList, isFromPay);
        mOffsetAdapter.openLoadAnimation();
        mOffsetCouponslistView.setAdapter(mOffsetAdapter);
        mOffsetAdapter.setOnRecyclerViewItemChildClickListener(mOffsetCouponItemClickListener);

        mMEditCoupons.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                    hideInput(activity);
                return false;
            }
        });

        couponsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input is compared only against passwords in list; offsetList entries
                // are not part of this duplicate check.
                String coupon = mMEditCoupons.getText().toString().trim();
                if (!TextUtils.isEmpty(coupon)) {
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).getPwd().equals(coupon)){
                            MyToastUtils.showShortToast(activity, "不能重复添加同一张优惠券");
                            return;
                        }
                    }
                        // Hands the code to the presenter; the lists here change only when
                        // getFirstMyCoupons is called again.
                        mIPayPresenter.addMyCoupon(mUser, coupon, mToken);
                } else {
                    MyToastUtils.showShortToast(activity, "请输入券号");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the listener the snapshot taken on open, then resets couponList to it, so
                // taps made in this session are discarded.
                linster.useCoupons(oldCouponList);
                couponList.clear();
                couponList.addAll(oldCouponList);
                mPopupWindow.dismiss();
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Compares the category of every selected coupon with that of index 0; with zero
				// or one selected coupon the loop does nothing. For example, categories "1" and
				// "2" together show the toast, and no request is sent.
				for(int i = 1; i<mSelectList.size(); i++) {
					if(!TextUtils.equals(mSelectList.get(0).getCouponCategory(), mSelectList.get(i).getCouponCategory())){
						ToastUtils.showShortToast("兑换券不可与抵值券一起使用");
						return;
					}
				}
                if(isCanUseCoupon()){
                    // Sends the lock id, plan id and the comma-joined selected passwords; the
                    // reply is expected through setRecommendCouponList.
                    mIPayPresenter.getRecommendCouponList(mRepLockSeatBean.getId(), mRepLockSeatBean.getPlanId(), mUser, mToken,toCoupons(mSelectList));
                }
            }
        });

        mQRCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, QRCodeActivity.class);
                // The scan result returns to the activity's onActivityResult under request code
                // 1001; setEditPws and refresh(String) are the entry points for feeding it back
                // here.
                activity.startActivityForResult(intent, 1001);
            }
        });

        /**
         * 判断优惠券位置
         */
        if(ConstansUtil.A_AppConfig != null && ConstansUtil.A_AppConfig.getCoupon_position() == 1){
            city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", activity);
            if(!TextUtils.isEmpty(city.getCityLocName())){
                noLocationLlt.setVisibility(View.GONE);
            }
            mIPayPresenter.getFirstMyCoupons(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId(), city.getCityLocName());
        }else {
            noLocationLlt.setVisibility(View.GONE);
            mIPayPresenter.getFirstMyCoupons(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId(), "");
        }
    }
    //刷新优惠券
    public void refresh(String pwd){
        // Repeats the same two-way request without reloading city, so it relies on the value
        // loaded by showSelectVoucher.
        if(ConstansUtil.A_AppConfig != null && ConstansUtil.A_AppConfig.getCoupon_position() == 1){
            mIPayPresenter.getFirstMyCoupons(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId(), city.getCityLocName());
        }else {
            noLocationLlt.setVisibility(View.GONE);
            mIPayPresenter.getFirstMyCoupons(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId(), "");
        }
        // The password is stored only after the reload has been requested.
        qrCoupon = new ItemCoupon();
        qrCoupon.setPwd(pwd);
    }
    public void refresh(){
        if(ConstansUtil.A_AppConfig != null && ConstansUtil.A_AppConfig.getCoupon_position() == 1){
            mIPayPresenter.getFirstMyCoupons(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId(), city.getCityLocName());
        }else {
            noLocationLlt.setVisibility(View.GONE);
            mIPayPresenter.getFirstMyCoupons(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId(), "");
        }
    }

    /***
     * 更新灰化数据显示
     */
    private void updateGreyShow(){
        // An empty selection makes every coupon in both lists selectable again.
        if (mSelectList.size() == 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCouponShare(true);
            }
            for (int i = 0; i < offsetList.size(); i++) {
                offsetList.get(i).setCouponShare(true);
            }

        } else {
            // Once anything is selected, entries of list are only ever set to false, so greying
            // there clears only when the selection becomes empty. A non-zero configId on the first
            // selection greys every list coupon with a different configId and leaves offsetList
            // alone.
            if (mSelectList.get(0).getConfigId() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    if(mSelectList.get(0).getConfigId() != list.get(i).getConfigId()){
                        list.get(i).setCouponShare(false);
                    }
                }
            }else {
                // With configId 0, a first selection in category "1" greys all offset coupons, and
                // any other category greys all of list.
                if(TextUtils.equals(mSelectList.get(0).getCouponCategory(),"1")){
                    for (int i = 0; i < offsetList.size(); i++) {
                         offsetList.get(i).setCouponShare(false);
                    }
                }else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCouponShare(false);
                    }
                }

                if (TextUtils.equals(mSelectList.get(0).getCouponCategory(),"2")) {
                    // Offset coupons are capped at the seat count. With normalCount 2 and two
                    // offset coupons chosen, all offset entries except those two are greyed, so
                    // they can only be deselected. With one chosen, every offset entry stays
                    // selectable.
                    if (mSelectList.size() == mRepLockSeatBean.getNormalCount()) {
                      for (int i = 0; i <  offsetList.size(); i++) {
                          offsetList.get(i).setCouponShare(false);
                      }
                        for (int j = 0; j < mSelectList.size(); j++) {
                            for (int s = 0; s < offsetList.size(); s++) {
                                if (TextUtils.equals(mSelectList.get(j).getPwd(), offsetList.get(s).getPwd())) {
                                    offsetList.get(s).setCouponShare(true);
                                    break;
                                }
                            }
                        }
                    }else {
                        for (int i = 0; i < offsetList.size(); i++) {
                            offsetList.get(i).setCouponShare(true);
                        }
                    }

                } else {
                    // For a category "1" first selection, list coupons with a different maxPrice
                    // are greyed, so only coupons of the same face value remain.
                    for (int i = 0; i < list.size(); i++) {
                        if (mSelectList.get(0).getMaxPrice() != list.get(i).getMaxPrice()) {
                            list.get(i).setCouponShare(false);
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // Among category "1" coupons with the same maxPrice, those whose
                        // paymentType differs from the first selection are also greyed.
                        if (TextUtils.equals(list.get(i).getCouponCategory(), "1") && mSelectList.get(0).getMaxPrice() == list.get(i).getMaxPrice() && mSelectList.get(0).getPaymentType() != list.get(i).getPaymentType()) {
                            list.get(i).setCouponShare(false);
                        }
                    }
                }

            }
        }
    }
    /**
     * Presenter callback with fresh coupons. The parameter shadows the field, so this.list is the
     * adapter's list, while list here is the incoming data.
     */
    public void getFirstMyCoupons(List<ItemCoupon> list,boolean hasMore) {
       
        this.list.clear();
        offsetList.clear();
        // Matches placeholders against the incoming data by password before splitting by category,
        // so selections in either category get their details filled in and are re-checked.
        // Unmatched placeholders stay password-only.
        for (int i = 0; i < mSelectList.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if(TextUtils.equals(mSelectList.get(i).getPwd(),list.get(j).getPwd())){
                    mSelectList.get(i).updateCoupon(list.get(j));
                    list.get(j).setChecked(true);
                    break;
                }
            }

        }
        // Coupons whose category is neither "1" nor "2" go into neither list and are not shown.
        for (int i = 0; i < list.size(); i++) {
            if(TextUtils.equals(list.get(i).getCouponCategory(),"1")){
                //添加到普通优惠券
                this.list.add(list.get(i));
            }else if( TextUtils.equals(list.get(i).getCouponCategory(),"2")){
                //添加到抵值券
                offsetList.add(list.get(i));
            }

        }
        updateGreyShow();
        mAdapter.setNewData(this.list);
        mOffsetAdapter.setNewData(offsetList);
        // Marks both headers as expanded after each load.
        mCouponPull.setSelected(true);
        mOffsetCouponPull.setSelected(true);

    }

    //清空输入券框的券号
    public void clearInputCouponPwd(){
        mMEditCoupons.setText("");
    }
    /**
     * 隐藏输入法
     */
    public void hideInput(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() without arguments reports whether the input method is serving any view.
        // Hiding then needs a focused view's window token, so with nothing focused the keyboard is
        // left as is.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * On success, reports the presenter's list and closes. On failure, clears every check and grey
     * flag, rebuilds the selection from couponsList, re-checks the matches and recomputes greying.
     */
    public void setRecommendCouponList (List<SeatCoupon> couponsList,boolean isRequestSuccess){
        if (isRequestSuccess) {
            linster.useCoupons(couponsList);
            mPopupWindow.dismiss();
        }else {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChecked(false);
            }
            for (int i = 0; i < offsetList.size(); i++) {
                offsetList.get(i).setChecked(false);
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCouponShare(true);
            }
            for (int i = 0; i < offsetList.size(); i++) {
                offsetList.get(i).setCouponShare(true);
            }
            mSelectList.clear();
            // couponsList is iterated without a null check, so on failure the caller must still
            // pass a list, possibly empty.
            for (int i = 0; i < couponsList.size(); i++) {
                if(couponsList.get(i).getCouponList()!=null){
                    for (int j = 0; j < couponsList.get(i).getCouponList().size(); j++) {
                        ItemCoupon item =new ItemCoupon();
                        item.setPwd(couponsList.get(i).getCouponList().get(j).getCouponpwd());
                        mSelectList.add(item);
                    }
                }
            }
            // Matching is done separately for list and offsetList; a placeholder matched in list
            // is also matched again in offsetList if a coupon there shares its password.
            for (int i = 0; i < mSelectList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if(TextUtils.equals(mSelectList.get(i).getPwd(),list.get(j).getPwd())){
                        mSelectList.get(i).updateCoupon(list.get(j));
                        list.get(j).setChecked(true);
                        break;
                    }
                }

            }
            for (int i = 0; i < mSelectList.size(); i++) {
                for (int j = 0; j < offsetList.size(); j++) {
                    if(TextUtils.equals(mSelectList.get(i).getPwd(),offsetList.get(j).getPwd())){
                        mSelectList.get(i).updateCoupon(offsetList.get(j));
                        offsetList.get(j).setChecked(true);
                        break;
                    }
                }
            }
            updateGreyShow();
            mAdapter.setNewData(list);
            mOffsetAdapter.setNewData(offsetList);
        }
    }
    private boolean isCanUseCoupon(){
        boolean isCanUseCoupon = true;
        // Applies only when the first selection is category "1": every other selected coupon must
        // share its maxPrice. For example, values 30, 30, 40 fail at the third entry, show the
        // toast and return false.
        for (int i = 1; i < mSelectList.size(); i++) {
            if(mSelectList.get(0).getMaxPrice() != mSelectList.get(i).getMaxPrice() && (TextUtils.equals(mSelectList.get(0).getCouponCategory(),"1"))){
                ToastUtils.showShortToast("只能使用相同面值的通兑券");
                isCanUseCoupon=false;
                break;
            }
        }
        return isCanUseCoupon;
    }
    /**
     * Normal-list taps: an unusable coupon shows its own reason, a greyed one shows why it
     * conflicts with the selection, and any other coupon toggles its checked state.
     */
    BaseAdapter.OnRecyclerViewItemChildClickListener mCouponItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View view, int position) {
            if (!list.get(position).isCouponsFlag()) {
                ToastUtils.showShortToast(list.get(position).getFalseReason());
            } else if (!list.get(position).isCouponShare()) {
                // A greyed entry implies a non-empty selection, because an empty selection makes
                // every entry shareable. The message follows the first property that differs from
                // index 0, and falls back to the seat-count message.
                if(mSelectList.get(0).getConfigId() != 0 && (mSelectList.get(0).getConfigId() != list.get(position).getConfigId())){
                    ToastUtils.showShortToast("名称不同的兑换券不能同时使用");
                }else if (!TextUtils.equals(mSelectList.get(0).getCouponCategory(),list.get(position).getCouponCategory())) {
					ToastUtils.showShortToast("兑换券和抵值券不能同时使用");
                }else if(mSelectList.get(0).getMaxPrice() != list.get(position).getMaxPrice()){
                    ToastUtils.showShortToast("兑换券只能选择同等金额");
                }else if(mSelectList.get(0).getPaymentType() != list.get(position).getPaymentType()){
                    ToastUtils.showShortToast("名称不同的兑换券不能同时使用");
                }else {
                    ToastUtils.showShortToast("兑换券数量超出座位数");
                }
            }else {
                // Removal matches by password rather than by object, because a selected entry may
                // be a placeholder and not this item.
                list.get(position).setChecked(!list.get(position).isChecked());
                if(!list.get(position).isChecked()){
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if(TextUtils.equals(mSelectList.get(i).getPwd(),list.get(position).getPwd())){
                            mSelectList.remove(i);
                            break;
                        }
                    }

                }else {
                    // The list item itself is added, so later comparisons on index 0 see its full
                    // details.
                    mSelectList.add(list.get(position));
                }
                updateGreyShow();
                // Both adapters are refreshed because greying crosses lists; a change in one list
                // can grey the other.
                mAdapter.notifyDataSetChanged();
                mOffsetAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Offset-list taps follow the same pattern. A greyed entry shows a category-mismatch or
     * seat-cap toast, and otherwise nothing.
     */
    BaseAdapter.OnRecyclerViewItemChildClickListener mOffsetCouponItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View view, int position) {
            if (!offsetList.get(position).isCouponsFlag()) {
                ToastUtils.showShortToast(offsetList.get(position).getFalseReason());
            }else if (!offsetList.get(position).isCouponShare()) {
                if (!TextUtils.equals(mSelectList.get(0).getCouponCategory(),offsetList.get(position).getCouponCategory())) {
                    ToastUtils.showShortToast("兑换券和抵值券不能同时使用");
                } else if (mSelectList.size() >= mRepLockSeatBean.getNormalCount()){
                    ToastUtils.showShortToast("抵值券券数量超出座位数");
                }
            }else {
                offsetList.get(position).setChecked(!offsetList.get(position).isChecked());
                if(!offsetList.get(position).isChecked()){
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if(TextUtils.equals(mSelectList.get(i).getPwd(),offsetList.get(position).getPwd())){
                            mSelectList.remove(i);
                            break;
                        }
                    }

                }else {
                    mSelectList.add(offsetList.get(position));

                }
                updateGreyShow();
                mAdapter.notifyDataSetChanged();
                mOffsetAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Receives the recommended selection on success and the snapshot from open on cancel.
     */
    public interface PayCouponsDialogLinster {
        void useCoupons(List<SeatCoupon> coupons);
    }
    /**
     * Only fills the input box; adding still goes through the add button's checks.
     */
    public void setEditPws(String pwd){
        mMEditCoupons.setText(pwd);
    }
    /**
     * Joins passwords with commas and no trailing separator; "A", "B", "C" give "A,B,C" and an
     * empty list gives an empty string.
     */
    private String toCoupons(List<ItemCoupon> couponList){
        StringBuffer _coupons = new StringBuffer();
        for (int i = 0; i < couponList.size(); i++) {
            _coupons.append(couponList.get(i).getPwd());
            if (i < couponList.size() - 1){
                _coupons.append(",");
            }
        }
        return _coupons.toString();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content_coupons__normal_title_img:

                // Each tap flips the arrow and shows or hides the matching list to match.
                mCouponPull.setSelected(mCouponPull.isSelected()?false:true);
                if (mCouponPull.isSelected()) {
                    mCouponslistView.setVisibility(View.VISIBLE);
                } else {
                    mCouponslistView.setVisibility(View.GONE);
                }
                break;
            case R.id.content_coupons__offset_title_img:

                mOffsetCouponPull.setSelected(mOffsetCouponPull.isSelected()?false:true);
                if (mOffsetCouponPull.isSelected()) {
                    mOffsetCouponslistView.setVisibility(View.VISIBLE);
                } else {
                    mOffsetCouponslistView.setVisibility(View.GONE);
                }
                break;
            case R.id.content_coupons__no_location: //没有选中优惠券位置信息
                // The fast-double-click guard stops repeated taps from starting location twice in
                // a row.
                if(!AppUtils.isFastDoubleClick()){
                    ToastUtils.showShortToast("开始定位...");
                    if(baiDuLBSManager == null){
                        baiDuLBSManager = new BaiDuLBSManager(mActivity);
                        baiDuLBSManager.setListener(new BaiDuLBSManager.OnGetCityListener() {
                            @Override
                            public void getCity(BaiDuLBSManager.BaiDuCity baiduCity) {
                                // A result with a non-empty city updates and saves the city, hides
                                // the bar and reloads coupons for that location; any other result
                                // only shows a failure toast.
                                if(baiduCity != null && !TextUtils.isEmpty(baiduCity.getCity())){
                                    ToastUtils.showShortToast("定位成功");
                                    city.setCityLocName(baiduCity.getCity());
                                    // openLocation is true when the located city is non-empty and
                                    // differs from the city name already stored.
                                    city.setOpenLocation(!TextUtils.isEmpty(city.getCityLocName()) && !city.getCityName().equals(city.getCityLocName()));
                                    city.setLat(baiduCity.getLatitude() + "");
                                    city.setLon(baiduCity.getLongitude() + "");
                                    // Always true here, since this branch is only reached with a
                                    // non-empty city.
                                    city.setUseLanAndLon(TextUtils.isEmpty(city.getCityLocName()) ? false : true);
                                    SharePrefUtil.save("txpcConfig", "city", city, mActivity);
                                    noLocationLlt.setVisibility(View.GONE);
                                    mIPayPresenter.getFirstMyCoupons(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId(), city.getCityLocName());
                                }else {
                                    ToastUtils.showShortToast("定位失败");
                                }
                            }
                        });
                    }

                    // Without fine-location permission, it asks through RxPermissions and starts
                    // locating only if access is granted; a denial or an error does nothing more.
                    // With permission already granted, locating starts directly.
                    if (PermissionUtils.checkNotOpenPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ToastUtils.showShortToast("未开启定位权限");
                        RxPermissions rxPermissions = new RxPermissions(mActivity);
                        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    baiDuLBSManager.start();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        baiDuLBSManager.start();
                    }
                }

                break;
            default:
                break;

        }
    }
}
