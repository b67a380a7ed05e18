/*
 * Shows a bottom popup where the user picks coupons for a museum order, adds a coupon by typed
 * code or launches a QR scan, and hands the chosen coupons back through
 * MuseumPayCouponsDialogListener. showSelectVoucher must run first: it builds the popup, both
 * RecyclerViews and their adapters, then asks the presenter for coupons. getMyCoupons fills the
 * two lists, which share one click listener. mSelectList is the shared selection state: it
 * survives reloads, drives which coupons updateGreyShow marks shareable, and is checked by
 * toConfirm before it is handed over. Coupons are split by category, "1" into list and "2" into
 * offsetList, and a confirmed selection may hold only one category.
 */
package cn.syrivo.tickets.custom;

import android.annotation.SuppressLint;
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
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.presenter.museum.ISYMuseumPayPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class MuseumPayCouponsDialog implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private EditText mMEditCoupons;
    private RecyclerView mCouponslistView;
    private RecyclerView mOffsetCouponslistView;
    private ImageView mQRCodeBtn;
    private Activity mActivity;
    private CouponsAdapter mAdapter;
    private CouponsAdapter mOffsetAdapter;
    private ISYMuseumPayPresenter presenter;

    /**
     * Coupons the user has picked, in pick order; the category of element 0 decides which list is
     * greyed out and which message a refused tap shows. It is kept across getMyCoupons reloads and
     * passed as this same list instance to useCoupons.
     */
    private List<ItemCoupon> mSelectList =new ArrayList<>();
    /**
     * Category "1" coupons shown by mAdapter; this list and offsetList are refilled in place by
     * getMyCoupons, and the click listener indexes them by adapter position.
     */
    private List<ItemCoupon> list = new ArrayList<>();
    private List<ItemCoupon> offsetList =new ArrayList<>();
    private String day;
    private String mobile;
    private String attractionsId;
    private String mToken;
    private MuseumOrder museumOrder;
    private ImageView mCouponPull;
    private ImageView mOffsetCouponPull;

    /**
     * Never reassigned here, so both adapters are always built with true.
     */
    private boolean isFromPay=true;

    private MuseumPayCouponsDialogListener listener;

    /**
     * Reads the attractions id from mMuseumOrder at once, so the order must not be null; its count
     * is later used as the number of coupons a selection must reach.
     */
    public MuseumPayCouponsDialog(Activity mActivity, ISYMuseumPayPresenter presenter, String day, String mobile,
                                  String mToken, MuseumOrder mMuseumOrder, MuseumPayCouponsDialogListener listener) {
        this.mActivity = mActivity;
        this.presenter = presenter;
        this.day = day;
        this.mobile = mobile;
        this.mToken = mToken;
        this.museumOrder = mMuseumOrder;
        this.listener = listener;
        this.attractionsId = mMuseumOrder.getAttractionsId();

    }

    /**
     * Builds and shows the popup at the bottom of view2's window, dims the activity window to 0.6
     * alpha until dismissal, wires the buttons to onClick, and only then requests the coupon list,
     * so both adapters exist before the list is filled.
     */
    public void showSelectVoucher(View view2) {
        View view = View.inflate(view2.getContext(), R.layout.popupwindow_coupons_add, null);
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Three quarters of the screen height plus 45dp; with height_px 1920 that is 1920 * 3 / 4
        // = 1440 px plus the pixel value of 45dp.
        mPopupWindow.setHeight(ScreenUtils.height_px * 3 / 4 + DensityUtils.dp2px(mActivity, 45));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(view2, Gravity.BOTTOM, 0, 0);
        // Restores full alpha on the same LayoutParams object that was dimmed, whichever way the
        // popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

        // The no-location view leaves the layout entirely, while the warning only turns invisible
        // and keeps its space.
        view.findViewById(R.id.content_coupons__no_location).setVisibility(View.GONE);
        view.findViewById(R.id.content_coupons__warn).setVisibility(View.INVISIBLE);

        mMEditCoupons = view.findViewById(R.id.edit_coupons_num);
        TextView coupons_add = view.findViewById(R.id.coupons_num_add);
        coupons_add.setOnClickListener(this);
        TextView content_coupons_confirm = view.findViewById(R.id.content_coupons_confirm);
        content_coupons_confirm.setOnClickListener(this);
        LinearLayout content_film_sale__cancel_ = view.findViewById(R.id.content_film_sale__cancel_);
        content_film_sale__cancel_.setOnClickListener(this);

        // Enter only hides the keyboard; returning false lets the EditText still handle the key.
        mMEditCoupons.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideInput(mActivity);
                }
                return false;
            }
        });


        mQRCodeBtn = view.findViewById(R.id.content_coupons_qrcode);
        mQRCodeBtn.setOnClickListener(this);
        mCouponPull = view.findViewById(R.id.content_coupons__normal_title_img);
        mCouponPull.setOnClickListener(this);

        mOffsetCouponPull = view.findViewById(R.id.content_coupons__offset_title_img);
        mOffsetCouponPull.setOnClickListener(this);


        mCouponslistView = view.findViewById(R.id.content_coupons_listview);
        mCouponslistView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mCouponslistView.setLayoutManager(linearLayoutManager);

        // Both adapters wrap the field lists themselves, which getMyCoupons refills before calling
        // setNewData.
        mAdapter = new CouponsAdapter(list,isFromPay);
        mAdapter.openLoadAnimation();
        mCouponslistView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(mCouponItemClickListener);


        mOffsetCouponslistView = view.findViewById(R.id.content_coupons_listview_offset);
        mOffsetCouponslistView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mActivity);
        mOffsetCouponslistView.setLayoutManager(linearLayoutManager1);

        mOffsetAdapter = new CouponsAdapter(offsetList,isFromPay);
        mOffsetAdapter.openLoadAnimation();
        mOffsetCouponslistView.setAdapter(mOffsetAdapter);
        mOffsetAdapter.setOnRecyclerViewItemChildClickListener(mCouponItemClickListener);

        presenter.getMyCoupons(attractionsId, day, mobile, mToken);

    }


    /**
     * Replaces the shown coupons with mData while keeping the current selection. Each selected
     * coupon is matched to a new item by getPwd; a match refreshes the stored selected object from
     * the new item and marks the new item checked, so mSelectList keeps the old objects and later
     * lookups must go by pwd, not identity. A selected coupon absent from mData stays in
     * mSelectList unchanged.
     */
    public void getMyCoupons(List<ItemCoupon> mData) {
        list.clear();
        offsetList.clear();

        // 确保用户由于接口刷新, 选择的优惠券不变
        for (int i = 0; i < mSelectList.size(); i++) {
            for (int j = 0; j < mData.size(); j++) {
                if (TextUtils.equals(mSelectList.get(i).getPwd(), mData.get(j).getPwd())) {
                    mSelectList.get(i).updateCoupon(mData.get(j));
                    mData.get(j).setChecked(true);
                    break;
                }
            }
        }

        // Items whose category is neither "1" nor "2" land in neither list and are not shown.
        for (int i = 0; i < mData.size(); i++) {
            if(TextUtils.equals(mData.get(i).getCouponCategory(),"1")) {
                list.add(mData.get(i));
            }else if(TextUtils.equals(mData.get(i).getCouponCategory(),"2")) {
                offsetList.add(mData.get(i));
            }
        }

        // Must run after the lists are refilled, since it sets the share flag on the new items.
        updateGreyShow();

        mAdapter.setNewData(list);
        mOffsetAdapter.setNewData(offsetList);
        mCouponPull.setSelected(true);
        mOffsetCouponPull.setSelected(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_film_sale__cancel_:
                mPopupWindow.dismiss();
                break;
            case R.id.coupons_num_add:
                // An empty or whitespace-only code only shows a prompt; otherwise the presenter
                // adds the coupon for this mobile and token.
                String mCoupNum = mMEditCoupons.getText().toString().trim();
                if (TextUtils.isEmpty(mCoupNum)) {
                    ToastUtils.showShortToast("请输入券号");
                } else {
                    presenter.addMyCoupon(mobile, mCoupNum, mToken);
                }
                break;
            case R.id.content_coupons_qrcode:
                // isFastDoubleClick keeps a quick second tap from starting the scanner twice; its
                // result returns to mActivity's onActivityResult with request code 1001.
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, QRCodeActivity.class);
                    mActivity.startActivityForResult(intent, 1001);
                }
                break;
            case R.id.content_coupons__normal_title_img:
                // Flipping the arrow's selected state and then showing or hiding the list from it
                // keeps the two in step.
                mCouponPull.setSelected(!mCouponPull.isSelected());
                if(mCouponPull.isSelected()) {
                    mCouponslistView.setVisibility(View.VISIBLE);
                }else {
                    mCouponslistView.setVisibility(View.GONE);
                }
                break;
            case R.id.content_coupons__offset_title_img:
                mOffsetCouponPull.setSelected(!mOffsetCouponPull.isSelected());
                if(mOffsetCouponPull.isSelected()) {
                    mOffsetCouponslistView.setVisibility(View.VISIBLE);
                }else {
                    mOffsetCouponslistView.setVisibility(View.GONE);
                }
                break;
            case R.id.content_coupons_confirm:
                toConfirm();
                break;
            default:
                break;

        }
    }

    /**
     * Validates and hands over the selection. Every selected coupon must share the category of the
     * first, and the selection must hold at least museumOrder.getCount() coupons: with a count of
     * 3 and two chosen it stops with a toast, and an empty selection fails the same way for any
     * positive count. The popup closes only when both checks pass.
     */
    private void toConfirm() {
        if (!AppUtils.isFastDoubleClick()) {
            // Starting at 1 compares each later coupon with element 0; an empty or single-item
            // selection skips the loop.
            for (int i = 1; i < mSelectList.size(); i++) {
                if (!TextUtils.equals(mSelectList.get(0).getCouponCategory(), mSelectList.get(i).getCouponCategory())) {
                    ToastUtils.showShortToast("兑换券不可与抵值券一起使用");
                    return;
                }
            }

            if (mSelectList.size() < museumOrder.getCount()) {
                ToastUtils.showShortToast("优惠券数量不足");
                return;
            }

            if (listener != null) {
                listener.useCoupons(mSelectList);
            }
            mPopupWindow.dismiss();
        }

    }

    /**
     * Adds a coupon by the given code through the same presenter call as the add button, without
     * reading the text box.
     */
    public void refresh(String pwd) {
        presenter.addMyCoupon(mobile, pwd, mToken);
    }

    /**
     * Reloads coupons with the stored attraction, day, mobile and token; mSelectList is kept and
     * reapplied by getMyCoupons.
     */
    public void refresh() {
        presenter.getMyCoupons(attractionsId, day, mobile, mToken);
    }

    /**
     * Shared by both adapters; it picks the backing list by comparing the adapter with
     * mOffsetAdapter, so position indexes the right list. A coupon failing isCouponsFlag shows its
     * own reason; one whose share flag is false is refused with a message chosen by whether its
     * category differs from the first selected coupon; any other tap toggles its checked state and
     * adds it to or removes it from mSelectList.
     */
    BaseAdapter.OnRecyclerViewItemChildClickListener mCouponItemClickListener =
            new BaseAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                    List<ItemCoupon> data = adapter == mOffsetAdapter ? offsetList : list;
                    if (!data.get(position).isCouponsFlag()) {
                        ToastUtils.showShortToast(data.get(position).getFalseReason());
                    } else if (!data.get(position).isCouponShare()) {
                        if (!TextUtils.equals(mSelectList.get(0).getCouponCategory(),
                                data.get(position).getCouponCategory())) {
                            ToastUtils.showShortToast("兑换券和抵值券不能同时使用");
                        } else {
                            ToastUtils.showShortToast("兑换券数量超出购买位数");
                        }
                    } else {
                        data.get(position).setChecked(!data.get(position).isChecked());

                        if (!data.get(position).isChecked()) {
                            for (int i = 0; i < mSelectList.size(); i++) {
                                // Matching by pwd is needed because after a reload the selected
                                // object and the listed one are different instances.
                                if (TextUtils.equals(mSelectList.get(i).getPwd(), data.get(position).getPwd())) {
                                    mSelectList.remove(i);
                                    break;
                                }
                            }

                        } else {
                            mSelectList.add(data.get(position));
                        }
                        // Flags are recomputed before both adapters redraw, since a tap in one
                        // list can grey out the other.
                        updateGreyShow();
                        mAdapter.notifyDataSetChanged();
                        mOffsetAdapter.notifyDataSetChanged();
                    }
                }
            };

    /**
     * Sets each listed coupon's share flag from the selection. With nothing selected, every coupon
     * is shareable. Otherwise the whole list of the category not held by mSelectList.get(0) is
     * greyed, and once the selection reaches museumOrder.getCount() the first coupon's own list is
     * greyed too, except for the coupons already selected.
     */
    private void updateGreyShow() {

        if(mSelectList.size() == 0){
            for (int i=0;i<this.list.size();i++) {
                this.list.get(i).setCouponShare(true);
            }
            for (int i=0;i<this.offsetList.size();i++) {
                this.offsetList.get(i).setCouponShare(true);
            }
        }else {
            if (TextUtils.equals(mSelectList.get(0).getCouponCategory(), "1")) {
                for (int i=0;i<this.offsetList.size();i++) {
                    this.offsetList.get(i).setCouponShare(false);
                }
            } else {
                for (int i=0;i<this.list.size();i++) {
                    this.list.get(i).setCouponShare(false);
                }
            }


            // Example with a count of 2 and a category "2" first pick: list is greyed and
            // offsetList stays all true; after a second pick offsetList is set all false, then
            // true again only for the two selected pwds.
            if (TextUtils.equals(mSelectList.get(0).getCouponCategory(), "2")) {

                if(mSelectList.size() == museumOrder.getCount()) {
                    for (int i=0;i<this.offsetList.size();i++) {
                        this.offsetList.get(i).setCouponShare(false);
                    }

                    for(int i=0;i<this.mSelectList.size();i++) {
                        for (int j=0;j<this.offsetList.size();j++) {
                            if(TextUtils.equals(this.mSelectList.get(i).getPwd(),this.offsetList.get(j).getPwd())) {
                                this.offsetList.get(j).setCouponShare(true);
                                break;
                            }
                        }
                    }
                }else {
                    // Below the count, every category "2" coupon is shareable again, including
                    // ones greyed by an earlier full selection.
                    for (int i=0;i<this.offsetList.size();i++) {
                        this.offsetList.get(i).setCouponShare(true);
                    }
                }
            } else {
                // This branch covers any first category other than "2"; the re-enabling below the
                // count is limited to category "1".
                if(mSelectList.size() == museumOrder.getCount()) {
                    for (int i=0;i<this.list.size();i++) {
                        this.list.get(i).setCouponShare(false);
                    }

                    for(int i=0;i<this.mSelectList.size();i++) {
                        for (int j=0;j<this.list.size();j++) {
                            if(TextUtils.equals(this.mSelectList.get(i).getPwd(),this.list.get(j).getPwd())) {
                                this.list.get(j).setCouponShare(true);
                                break;
                            }
                        }
                    }
                } else if (TextUtils.equals(mSelectList.get(0).getCouponCategory(), "1")) {
                    // Below the order count again: exchange coupons become selectable
                    for (int i=0;i<this.list.size();i++) {
                        this.list.get(i).setCouponShare(true);
                    }
                }
            }
        }
    }

    public void clearInputCouponPwd() {
        mMEditCoupons.setText("");
    }

    /**
     * Hides the soft keyboard only when the input method is active and the activity has a focused
     * view, whose window token hideSoftInputFromWindow needs; HIDE_NOT_ALWAYS leaves a keyboard
     * that was shown with SHOW_FORCED open.
     */
    public void hideInput(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            View view = context.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Receives the validated selection from toConfirm just before the popup closes.
     */
    public interface MuseumPayCouponsDialogListener {
        void useCoupons(List<ItemCoupon> mSelectList);
    }

}
