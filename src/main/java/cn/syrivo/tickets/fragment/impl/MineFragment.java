/*
 * Drives the account tab: it reads the login flag, user name and token from the "txpcConfig"
 * preference store and shows or hides parts of the page to match. It then routes each tapped row
 * to its screen, or to LoginActivity when that row needs a login and none is stored. The order is
 * onCreateView, then onViewCreated, which runs initView and then initData; setPresenter must be
 * called first if a login is stored, because initData calls the presenter. The presenter's answers
 * come back through showUserInfo. After the login or password screen returns, onActivityResult
 * reads the preferences again and refreshes the same views.
 */
package cn.syrivo.tickets.fragment.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.MyCouponsActivity;
import cn.syrivo.tickets.activity.impl.MyOrdersActivity;
import cn.syrivo.tickets.activity.impl.SelectReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.UpdatePWDActivity;
import cn.syrivo.tickets.activity.impl.UserInfoActivity;
import cn.syrivo.tickets.activity.impl.VisitorActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.activity.impl.card.MyCardBagActivity;
import cn.syrivo.tickets.activity.impl.museum.SYMyOrdersActivity;
import cn.syrivo.tickets.activity.impl.setting.SettingActivity;
import cn.syrivo.tickets.activity.impl.shopping.MyShoppingOrderActivity;
import cn.syrivo.tickets.activity.impl.shopping.OnlineShoppingActivity;
import cn.syrivo.tickets.activity.impl.show.MyShowOrdersActivity;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.UserInfo;
import cn.syrivo.tickets.presenter.ipresenter.IMainPresenter;
import cn.syrivo.tickets.utils.APKVersionCodeUtils;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.CircleImageView;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressLint("WrongConstant")
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view kept from onCreateView; every lookup and every view.getContext() call below goes
     * through it, so no method here may run before onCreateView.
     */
    View view;
    private LinearLayout mMineOrderLayout;
    private LinearLayout mMineCardBagLayout;
    private LinearLayout mMineShowOrderLayout;
    private LinearLayout mMineCouponsLayout;
    private LinearLayout mMineUserInfoLayout;
    private LinearLayout mMineUserAddressLayout;
    private LinearLayout mMineVisitorsLayout;
    private LinearLayout mMineLoginOutLayout;
    private LinearLayout mMineShoppingOrderLayout;
    private LinearLayout mMineOnlineShoppingLayout;
    /**
     * Cached login flag, written by initData and updateViewVisibility; onClick reads it to choose
     * between opening a screen and calling doLogin.
     */
    private boolean mIsLogin;
    private IMainPresenter presenter;
    /**
     * User name and token from preferences; both are passed to every presenter call, and mUser is
     * also shown as the header text.
     */
    private String mUser;
    private String mToken;
    /**
     * Dialog built in callPhone(); kept as a field so the button listeners and callPhone(String)
     * can dismiss the same instance.
     */
    private AlertDialog builder;
    private LinearLayout mVenueOrderLayout;
    private TextView mine_version;

    private LinearLayout mTopLlt;
    private LinearLayout mUserHeaderLlt;
    private CircleImageView mUserHeader;
    private TextView mUserMobileTV;
    private TextView mCouponsCount;
    private TextView mCardsCount;
    private ImageView mSetting;
    private TextView mTXPCRule;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_mine_new, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, since initData and updateViewVisibility write to
        // views that initView looks up.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * Left empty: this page sets no title text.
     */
    @Override
    protected void initTitle(TextView tvTitle) {
    }

    private void initView() {
        // The placeholder view is set to the inherited getStatusBarHeight() so the page content
        // starts below the system status bar.
        View mStatusBarView = view.findViewById(R.id.fragment_mine__status_bar_place);
        ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
        layoutParams.height = getStatusBarHeight(); //设置布局的高度
        mStatusBarView.setLayoutParams(layoutParams);//状态栏布局参数修改设置
        mMineOrderLayout = (LinearLayout) view.findViewById(R.id.mine_myorder);
        mMineShowOrderLayout = (LinearLayout) view.findViewById(R.id.mine_show_order);
        mMineCouponsLayout = (LinearLayout) view.findViewById(R.id.mine_mycoupons);
        mMineCardBagLayout = (LinearLayout) view.findViewById(R.id.mine_card_bag);
        mMineUserInfoLayout = (LinearLayout) view.findViewById(R.id.mine_user_info);
        mMineUserAddressLayout = (LinearLayout) view.findViewById(R.id.mine_user_address);
        mMineVisitorsLayout = (LinearLayout) view.findViewById(R.id.mine_visitors);
        mVenueOrderLayout = (LinearLayout) view.findViewById(R.id.mine_venue_order);
        mMineLoginOutLayout = (LinearLayout) view.findViewById(R.id.mine_loginOut);
        mMineShoppingOrderLayout = (LinearLayout) view.findViewById(R.id.mine_shopping_order);
        mMineOnlineShoppingLayout = (LinearLayout) view.findViewById(R.id.mine_online_shopping);


        // Every row shares this fragment as its listener; onClick tells them apart by view id.
        mMineOrderLayout.setOnClickListener(this);
        mMineShowOrderLayout.setOnClickListener(this);
        mVenueOrderLayout.setOnClickListener(this);
        mMineCouponsLayout.setOnClickListener(this);
        mMineCardBagLayout.setOnClickListener(this);
        mMineUserInfoLayout.setOnClickListener(this);
        mMineUserAddressLayout.setOnClickListener(this);
        mMineVisitorsLayout.setOnClickListener(this);
        mMineLoginOutLayout.setOnClickListener(this);
        mMineShoppingOrderLayout.setOnClickListener(this);
        mMineOnlineShoppingLayout.setOnClickListener(this);

        mine_version = (TextView) view.findViewById(R.id.mine_version);
        // Version label: the fixed prefix followed by the name that APKVersionCodeUtils returns
        // for this app.
        mine_version.setText("版本号:" + APKVersionCodeUtils.getVerName(view.getContext()));

        //用户头部信息的布局
        mUserHeaderLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__user_header_llt);
        mUserHeaderLlt.setOnClickListener(this);
        mUserHeader = (CircleImageView) view.findViewById(R.id.fragment_mine__user_header);
        mUserMobileTV = (TextView) view.findViewById(R.id.fragment_mine__user_mobile);
        //优惠券个数和卡券个数的显示
        mCouponsCount = (TextView)view.findViewById(R.id.mine__coupons_count);
        mCardsCount = (TextView)view.findViewById(R.id.mine__cards_count);

        //用户添加头部的布局，暂时隐藏
        mTopLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__top_llt);

        //添加设置按钮的点击事件，跳转至设置界面
        mSetting = (ImageView) view.findViewById(R.id.fragment_mine__setting);
        mSetting.setOnClickListener(this);

        //添加规则的点击事件，跳转到用户协议和隐私政策界面
        mTXPCRule = (TextView) view.findViewById(R.id.fragment_mine__txpc_rule);
        mTXPCRule.setOnClickListener(this);
    }

    private void initData() {
        // Missing preference keys fall back to false and empty strings, so a fresh install is
        // treated as logged out with no user name.
        mIsLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, view.getContext());
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", view.getContext());
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", view.getContext());

        updateViewVisibility(mIsLogin);
        if(mIsLogin){
            // Only a logged-in user triggers getMyInfo; presenter must already be set through
            // setPresenter, or this call throws NullPointerException.
            presenter.getMyInfo(mUser,mToken);
        }

        // The top layout is hidden on every initData, whatever the login state.
        mTopLlt.setVisibility(View.GONE);
    }

    /**
     * Syncs mIsLogin with the given flag and shows either the logged-in or logged-out header, then
     * reloads the avatar from preferences.
     */
    public void updateViewVisibility(boolean isLogin){
        mIsLogin = isLogin;
        if(isLogin){
            mMineLoginOutLayout.setVisibility(View.VISIBLE);
            // Shows mUser as it is now, so callers must refresh mUser before passing true;
            // onActivityResult does this.
            mUserMobileTV.setText(mUser);
        }else {
            mMineLoginOutLayout.setVisibility(View.GONE);
            mUserMobileTV.setText(R.string.no_login);
            // INVISIBLE keeps the space the counts take up, while showUserInfo uses GONE for a
            // zero count; when logged in, count visibility is left to showUserInfo.
            mCouponsCount.setVisibility(View.INVISIBLE);
            mCardsCount.setVisibility(View.INVISIBLE);
        }

        //加载头像
        String pictureUrl = SharePrefUtil.getString("txpcConfig", "picture", "", view.getContext());
        // An empty or missing "picture" preference falls back to the default header image.
        if(TextUtils.isEmpty(pictureUrl)){
            mUserHeader.setImageResource(R.mipmap.default_header);
        }else{
            Glide.with(view.getContext())
                    .load(pictureUrl)
                    .skipMemoryCache(true)//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
                    .into(mUserHeader);
        }
    }


    @Override
    public void onClick(View v) {
        // Rows that need a login call doLogin while mIsLogin is false; an id with no case here
        // does nothing.
        switch (v.getId()) {
            case R.id.mine_myorder:
                //跳转到我的订单
                if (mIsLogin) {
                    goToMyOrdersActivity();
                } else {
                    doLogin();
                }
                break;
            case R.id.mine_show_order:
                //跳转到我的订单
                if (mIsLogin) {
                    goToMyShowOrdersActivity();
                } else {
                    doLogin();
                }
                break;
            case R.id.mine_mycoupons:
                //跳转到我的优惠券
                if (mIsLogin) {
                    goToMyCouponsActivity();
                } else {
                    doLogin();
                }
                break;
            case R.id.mine_user_info:
                //跳转到我的个人信息
                if (mIsLogin) {
                    goToUserInfoActivity();
                } else {
                    doLogin();
                }
                break;
            case R.id.mine_user_address:
                //跳转到我的地址
                if (mIsLogin) {
                    goToUserAddressActivity();
                } else {
                    doLogin();
                }
                break;
            case R.id.mine_login_btn:
                //跳转到登录界面
                doLogin();
                break;
            case R.id.mine_updatePwd:
                //跳转到修改密码界面
                goToUpdatePWDActivity();
                break;
            case R.id.mine_loginOut:
                //退出登录
                showLoginOutDialog();
                break;
            case R.id.mine_call:
                callPhone();
                break;
            case R.id.fragment_mine__user_header_llt:
                // The header only acts when logged out; a tap while logged in is ignored.
                if(!mIsLogin){
                   doLogin();
                }
                break;
            case R.id.fragment_mine__setting:
                goToSettingActivity();
                break;
            case R.id.mine_venue_order:
                if (mIsLogin) {
                    goToMyVenueOrdersActivity();
                } else {
                    doLogin();
                }
                break;
            case R.id.mine_shopping_order:
                if (mIsLogin) {
                    goToMyShoppingOrdersActivity();
                } else {
                    doLogin();
                }
                break;
            case R.id.mine_card_bag:
                if (mIsLogin) {
                    goToMyCardBagActivity();
                } else {
                    doLogin();
                }
                break;
            case R.id.mine_online_shopping:
                // This row needs no login; a tap that AppUtils.isFastDoubleClick reports as a
                // quick repeat is dropped, so one tap opens one screen.
                if (!AppUtils.isFastDoubleClick()){
                    goToOnlineShoppingActivity();

                }
                break;

            case R.id.mine_visitors:
                if (mIsLogin) {
                    goToVisitorActivity();
                } else {
                    doLogin();
                }
                break;

            case R.id.fragment_mine__txpc_rule:
                goToTXPCRuleActivity();
                break;
        }
    }

    /**
     * Must be called before onViewCreated whenever a login may be stored, and before any login
     * result arrives.
     */
    public void setPresenter(IMainPresenter presenter) {
        this.presenter = presenter;
    }


    private void callPhone() {
        // Inflated with a null parent because the dialog, not a view group, hosts this layout.
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.alert_dialog, null);
        builder = new AlertDialog.Builder(view.getContext()).create();
        builder.setView(v);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.show();

        TextView message = (TextView) v.findViewById(R.id.alert_dialog_message);
        message.setText("+4000000000");
        v.findViewById(R.id.alert_dialog__cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        v.findViewById(R.id.alert_dialog__submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 6.0 (API 23) CALL_PHONE is a runtime permission; without it the
                // code only shows a toast and requests nothing. Older versions grant it at
                // install, so the number is used directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        MyToastUtils.showShortToast(view.getContext(), "没有拨打电话权限");
                    } else {
                        callPhone("4000000000");
                    }
                } else{
                        callPhone("4000000000");
                }
            }
        });
    }

    /**
     * Opens the dialer with the number filled in, unless the SIM state is ABSENT, in which case a
     * toast is shown. The shared dialog is closed in both cases.
     */
    private void callPhone(String kefuPhone){
        TelephonyManager tm = (TelephonyManager)view.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            MyToastUtils.showShortToast(view.getContext(), "请确认sim卡是否插入或者sim卡暂时不可用！");
        }else{
            // ACTION_DIAL only fills in the number in the dialer; the user still has to press
            // call.
            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + kefuPhone));
            startActivity(phoneIntent);
        }
        builder.dismiss();
    }

    /**
     * 退出登录弹窗
     */
    private void showLoginOutDialog() {
        // This local builder hides the field of the same name; the field and the dialog it holds
        // are left alone.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("确定要退出登录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ConstansUtil.userLogout clears the stored login; updateViewVisibility(false)
                // then resets mIsLogin and shows the logged-out header.
                ConstansUtil.userLogout(view.getContext());
                updateViewVisibility(false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Started for a result with MINE_REQUEST_CODE so that onActivityResult can refresh the
        // page after a login.
        Intent intent = new Intent(view.getContext(), LoginActivity.class);
        startActivityForResult(intent, ConstansUtil.MINE_REQUEST_CODE);
    }

    /**
     * 修改密码界面
     */
    private void goToUpdatePWDActivity() {
        // Uses the same request code as doLogin, so a result from this screen goes through the
        // same refresh path in onActivityResult.
        Intent intent = new Intent(view.getContext(), UpdatePWDActivity.class);
        startActivityForResult(intent, ConstansUtil.MINE_REQUEST_CODE);
    }

    /**
     * 查看我的订单
     */
    private void goToMyOrdersActivity() {
        Intent intent = new Intent(view.getContext(), MyOrdersActivity.class);
        // The "is_prifex_activity" flag is read by the opened screen; this fragment only sets it
        // to true.
        intent.putExtra("is_prifex_activity", true);
        startActivity(intent);
    }

    /**
     * 查看我的表演类活动订单
     */
    private void goToMyShowOrdersActivity() {
        Intent intent = new Intent(view.getContext(), MyShowOrdersActivity.class);
        intent.putExtra("is_prifex_activity", true);
        startActivity(intent);
    }

    /**
     * 查看我的场馆订单
     */
    private void goToMyVenueOrdersActivity() {
        Intent intent = new Intent(view.getContext(), SYMyOrdersActivity.class);
        intent.putExtra("is_prifex_activity", true);
        startActivity(intent);
    }

    /**
     * 查看我的优惠券
     */
    private void goToMyCouponsActivity() {
        Intent intent = new Intent(view.getContext(), MyCouponsActivity.class);
        startActivity(intent);
    }

    /**
     * 查看卡包
     */
    private void goToMyCardBagActivity() {
        Intent intent = new Intent(view.getContext(), MyCardBagActivity.class);
        startActivity(intent);
    }

    /**
     * 查看用户信息
     */
    private void goToUserInfoActivity() {
        Intent intent = new Intent(view.getContext(), UserInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 查看常用观看人
     */
    private void goToVisitorActivity() {
        Intent intent = new Intent(view.getContext(), VisitorActivity.class);
        startActivity(intent);
    }

    /**
     * 查看地址
     */
    private void goToUserAddressActivity() {
        Intent intent = new Intent(view.getContext(), SelectReceiveAddressActivity.class);
        // "is_from_mine" tells the address screen it was opened from this tab; what that changes
        // is decided there.
        intent.putExtra("is_from_mine",true);
        startActivity(intent);
    }

    /**
     * 跳转到网上商城界面
     */
    private void goToOnlineShoppingActivity() {
        Intent intent = new Intent(view.getContext(), OnlineShoppingActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到我的订单
     */
    private void goToMyShoppingOrdersActivity() {
        Intent intent = new Intent(view.getContext(), MyShoppingOrderActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到设置界面
     */
    private void goToSettingActivity() {
        Intent intent = new Intent(view.getContext(), SettingActivity.class);
        startActivity(intent);
    }
    /**
     * 跳转到规则界面
     */
    private void goToTXPCRuleActivity(){
        // Quick repeat taps are ignored, as for the online shopping row; the URL is a fixed
        // literal, so the empty check always passes.
        if (!AppUtils.isFastDoubleClick()) {
            String TXPC_RULE_URL = "https://m.ticket-portal.example/PrivacyPolicy.html";
            if (!TextUtils.isEmpty(TXPC_RULE_URL)) {
                Intent _intent = new Intent(view.getContext(), WebActivity.class);
                // WebActivity gets the page address, a link type of "1" and the title to show.
                _intent.putExtra("web_url", TXPC_RULE_URL);
                _intent.putExtra("link_type","1");
                _intent.putExtra("title","云端票务用户协议及隐私政策");
                startActivity(_intent);
                }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0x01 is handled; any other result leaves the page unchanged.
        if(resultCode == 0x01){
            switch (requestCode){
                case ConstansUtil.MINE_REQUEST_CODE:
                    // The login screen stores its result in preferences, so all three values are
                    // read again instead of being taken from data.
                    boolean _isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, view.getContext());
                    mUser = SharePrefUtil.getString("txpcConfig", "USER", "", view.getContext());
                    mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", view.getContext());
                    mUserMobileTV.setText(mUser);

                    // The static flag is cleared before the call, so giveToUserCoupons runs for
                    // the first successful login only; while the flag stays false, later logins
                    // skip it.
                    if(_isLogin && ConstansUtil.isAppFirstCallGiveCoupon){
                        ConstansUtil.isAppFirstCallGiveCoupon = false;
                        presenter.giveToUserCoupons(mUser,mToken);
                    }

                    if(_isLogin){
                        presenter.getMyInfo(mUser,mToken);
                    }
                    // Called last, after mUser is reloaded, so the header shows the new name and
                    // mIsLogin matches the stored flag.
                    updateViewVisibility(_isLogin);

                    break;
            }

        }

    }

    /**
     * 更新用户的个数信息
     */
    public void showUserInfo(UserInfo userInfo) {
        if(userInfo.getCouponCount() > 0){
            mCouponsCount.setText(userInfo.getCouponCount()+"张优惠券");
            mCouponsCount.setVisibility(View.VISIBLE);
        }else {
            // A zero or negative count hides its label with GONE, so no empty line is left behind.
            mCouponsCount.setVisibility(View.GONE);
        }
        if(userInfo.getCardCount()>0){
            // Same rule for cards: 2 gives "2张可用" shown, and 0 hides the label.
            mCardsCount.setText(userInfo.getCardCount()+"张可用");
            mCardsCount.setVisibility(View.VISIBLE);
        }else {
            mCardsCount.setVisibility(View.GONE);
        }
    }

}
