/*
 * Shows the user's profile tab: a header with avatar and nickname, balance, score, coupon and card
 * figures, and entries that open order, coupon, card, visitor, address and settings screens.
 * initData reads the login flag, user and token from the "txpcConfig" preferences. When logged in
 * it starts a chain of presenter calls: getMyInfo returns through showUserInfo, which calls
 * getMyScore; that returns through showMyScore, which calls getMemberLevel; that ends in
 * showMemberLevel. Each entry click opens LoginActivity instead while not logged in, and a login
 * result restarts the chain. Sticky EventBus events for logout and nickname change refresh the
 * header, and a scroll listener shows the title bar once the page scrolls past half the header
 * height.
 */
package cn.syrivo.tickets.fragment.impl;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.MyCouponsActivity;
import cn.syrivo.tickets.activity.impl.MyOrdersActivity;
import cn.syrivo.tickets.activity.impl.SelectReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.UserInfoActivity;
import cn.syrivo.tickets.activity.impl.VisitorActivity;
import cn.syrivo.tickets.activity.impl.card.MyCardBagActivity;
import cn.syrivo.tickets.activity.impl.member.MemberCenterActivity;
import cn.syrivo.tickets.activity.impl.museum.SYMyOrdersActivity;
import cn.syrivo.tickets.activity.impl.show.MyShowOrdersActivity;
import cn.syrivo.tickets.activity.impl.wallet.MyEBeiActivity;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.UserInfo;
import cn.syrivo.tickets.bean.member.MemberLevel;
import cn.syrivo.tickets.bean.response.member.RepScoreBean;
import cn.syrivo.tickets.event.LogoutEvent;
import cn.syrivo.tickets.event.setting.ChangeNickNameEvent;
import cn.syrivo.tickets.presenter.ipresenter.IMainPresenter;
import cn.syrivo.tickets.utils.CircleImageView;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版本的MineFragment
 */
public class MineFragmentV2 extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated root. Every view lookup and every getContext() call in this class goes through it,
     * so those members need onCreateView to have run first.
     */
    private View                       view;
    /**
     * Becomes true once onCreateView has inflated the layout. Nothing in this class sets it back
     * to false.
     */
    public boolean                     init;
    // title start
    private View                       viewStatusBarPlace;
    /**
     * Starts hidden in initView. Only the scroll listener shows it, once scrollY goes past half of
     * headerHeight.
     */
    private RelativeLayout             mTopRlt;
    // title end
    private NestedScrollView      mScrollView;
    private LinearLayout          mHeaderBG;
    private LinearLayout          mHeaderLlt;
    private LinearLayout          mUserHeaderNickNameAndMemberLlt;
    private TextView              mLogin;
    private CircleImageView       mUserHeader;
    private TextView              mNickName;
    private ImageView             mMemberLevel;
    private TextView              mMyEBeiBalance;
    private TextView              mMyScoreScores;
    private TextView              mMyCouponCount;
    private TextView              mMyCardCount;
    private LinearLayout          mMyEBeiLlt;
    private LinearLayout          mOrderMovieOrderLlt;
    private LinearLayout          mOrderShowOrderLlt;
    private LinearLayout          mOrderVenueOrderLlt;
    private LinearLayout          mCardAndCouponMyCouponLlt;
    private LinearLayout          mCardAndCouponMyCardLlt;
    private LinearLayout          mOtherFunctionRealNameLlt;
    private LinearLayout          mOtherFunctionReceiveAddressLlt;
    private LinearLayout          mOtherFunctionSetting;
    private IMainPresenter        presenter;
    private String                mUser;
    private String                mToken;
    /**
     * Cached login flag that gates every click in onClick. It is refreshed in initData, in the
     * logout event handler and in each updateViewVisibility call.
     */
    private boolean               mIsLogin;
    /**
     * Height of mHeaderBG, measured on its first global layout. It stays zero until then.
     */
    private int                   headerHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine_v2, container, false);
        init = true;

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because initData ends in updateViewVisibility, and
        // that method does nothing while the views are still unresolved.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Undoes the register call at the end of initData, so events are received only while the
        // view exists.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 初始化界面
     * <p/>
     * 请注意有些view的显示是有选择性的
     */
    private void initView() {
        {   // title start
            viewStatusBarPlace = view.findViewById(R.id.status_bar_place);
            // Sizes the spacer to the status bar height that getStatusBarHeight returns, so
            // content is not drawn under the status bar.
            ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
            params.height = getStatusBarHeight();
            viewStatusBarPlace.setLayoutParams(params);

            mTopRlt = (RelativeLayout) view.findViewById(R.id.base_top_layout);
            // The title bar and back button start hidden on this tab; the scroll listener later
            // decides whether the bar is shown.
            mTopRlt.setVisibility(View.GONE);
            View backLayout = view.findViewById(R.id.base_back_layout);
            backLayout.setVisibility(View.GONE);
        }   // title end

        mScrollView = (NestedScrollView) view.findViewById(R.id.fragment_mine__scroll_view);
        mHeaderBG = (LinearLayout) view.findViewById(R.id.fragment_mine__header_bg);
        // Needs mHeaderBG to be looked up first, because the layout listener it adds measures that
        // view.
        iniOnScrollListener();
        mHeaderLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__user_header_llt);
        mHeaderLlt.setOnClickListener(this);
        mUserHeaderNickNameAndMemberLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__v2__user_header__nick_name_and_member__llt);
        mLogin = (TextView) view.findViewById(R.id.fragment_mine__v2__user_header__login);
        mUserHeader = (CircleImageView) view.findViewById(R.id.fragment_mine__user_header);
        mNickName = (TextView) view.findViewById(R.id.fragment_mine__v2__user_header__nick_name_and_member__nick_name);
        mMemberLevel = (ImageView) view.findViewById(R.id.fragment_mine__v2__user_header__nick_name_and_member__member_level);
        mMyEBeiBalance = (TextView) view.findViewById(R.id.fragment_mine__my_e_bei__balance);
        mMyScoreScores = (TextView) view.findViewById(R.id.fragment_mine__my_score__scores);
        mMyCouponCount = (TextView) view.findViewById(R.id.fragment_mine__my_coupon__count);
        mMyCardCount = (TextView) view.findViewById(R.id.fragment_mine__my_card__count);
        mMyEBeiLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__my_e_bei__llt);
        mMyEBeiLlt.setOnClickListener(this);
        mOrderMovieOrderLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__order__movie_order__llt);
        mOrderMovieOrderLlt.setOnClickListener(this);
        mOrderShowOrderLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__order__show_order__llt);
        mOrderShowOrderLlt.setOnClickListener(this);
        mOrderVenueOrderLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__order__venue_order__llt);
        mOrderVenueOrderLlt.setOnClickListener(this);
        mCardAndCouponMyCouponLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__card_and_coupon__my_coupon__llt);
        mCardAndCouponMyCouponLlt.setOnClickListener(this);
        mCardAndCouponMyCardLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__card_and_coupon__my_card__llt);
        mCardAndCouponMyCardLlt.setOnClickListener(this);
        mOtherFunctionRealNameLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__other_function__real_name__llt);
        mOtherFunctionRealNameLlt.setOnClickListener(this);
        mOtherFunctionReceiveAddressLlt = (LinearLayout) view.findViewById(R.id.fragment_mine__other_function__receive_address__llt);
        mOtherFunctionReceiveAddressLlt.setOnClickListener(this);
        mOtherFunctionSetting = (LinearLayout) view.findViewById(R.id.fragment_mine__other_function__setting);
        mOtherFunctionSetting.setOnClickListener(this);
    }

    private void initData() {
        TextView tvTitle = (TextView) view.findViewById(R.id.title_title);
        tvTitle.setText(view.getResources().getString(R.string.txpc_main_mine));

        // Missing preference values default to false and empty strings, which gives the logged-out
        // display.
        mIsLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, view.getContext());
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", view.getContext());
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", view.getContext());

        // When logged in, presenter must already have been set through setPresenter before the
        // view is created.
        if (mIsLogin) {
            // 获取用户信息
            presenter.getMyInfo(mUser, mToken);
        }


        updateViewVisibility(mIsLogin);
        // Both subscribers are sticky, so the latest LogoutEvent and ChangeNickNameEvent already
        // posted are delivered on registration. They then run after, and may override, the
        // visibility update just made.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same rule: open the target screen only when mIsLogin is true,
        // otherwise call doLogin, whose result comes back to onActivityResult.
        switch (v.getId()) {
            case R.id.fragment_mine__user_header_llt:
                if (mIsLogin) {
                    // 跳转到 会员中心
                    goToMemberCenterActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
            case R.id.fragment_mine__order__movie_order__llt:
                if (mIsLogin) {
                    // 跳转到 电影票订单
                    goToOrderMovieOrdersActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
            case R.id.fragment_mine__order__show_order__llt:
                if (mIsLogin) {
                    // 跳转到 演出订单界面
                    goToOrderShowOrdersActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
            case R.id.fragment_mine__order__venue_order__llt:
                if (mIsLogin) {
                    // 跳转到 三云馆订单画面
                    goToOrderVenueOrdersActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
            case R.id.fragment_mine__card_and_coupon__my_coupon__llt:
                if (mIsLogin) {
                    // 跳转到 我的优惠券
                    goToCardAndCouponMyCouponActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
            case R.id.fragment_mine__card_and_coupon__my_card__llt:
                if (mIsLogin) {
                    // 跳转到 我的卡包
                    goToCardAndCouponMyCardActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
            case R.id.fragment_mine__other_function__real_name__llt:
                if (mIsLogin) {
                    // 跳转到 以下订票人
                    goToOtherRealNameActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
            case R.id.fragment_mine__other_function__receive_address__llt:
                if (mIsLogin) {
                    // 跳转到 领取地址
                    goToOtherFunctionReceiveAddressActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
            case R.id.fragment_mine__other_function__setting:
                if (mIsLogin) {
                    // 跳转到 设置
                    goToOtherFunctionSettingActivity();
                } else {
                    // 跳转到 登陆界面
                    doLogin();
                }
                break;
        }
    }

    /**
     * Must be called before the view is created while logged in, and before any show* callback,
     * because those callbacks call the next presenter method.
     */
    public void setPresenter(IMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initTitle(TextView tvTitle) {

    }

    /**
     * 根据登陆状态改变一些显示
     */
    public void updateViewVisibility(boolean isLogin) {
        // Returns early, without storing isLogin, until initView has looked up the views.
        if (mUserHeaderNickNameAndMemberLlt == null) return;
        mIsLogin = isLogin;
        if (mIsLogin) {
            mUserHeaderNickNameAndMemberLlt.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);

            // Avatar URL and nickname come from preferences, not from presenter results. An empty
            // URL falls back to the default member header image.
            String pictureUrl = SharePrefUtil.getString("txpcConfig", "picture", "", view.getContext());
            String nickName = SharePrefUtil.getString("txpcConfig", "nickName", "", view.getContext());
            mNickName.setText(nickName);
            if (TextUtils.isEmpty(pictureUrl)) {
                mUserHeader.setImageResource(R.mipmap.default_member_header);
            } else {
                Glide.with(view.getContext()).load(pictureUrl).into(mUserHeader);
            }

        } else {
            mUserHeaderNickNameAndMemberLlt.setVisibility(View.GONE);
            mLogin.setVisibility(View.VISIBLE);
            mUserHeader.setImageResource(R.mipmap.default_header);

            // The logged-out state resets balance and score to zero and blanks the coupon and card
            // labels.
            mMyEBeiBalance.setText("0.00");
            mMyScoreScores.setText("0");

            mMyCouponCount.setText("");
            mMyCardCount.setText("");
        }
    }

    /**
     * Second step of the load chain, fed by the getMyInfo result. A count above zero shows its
     * label (3 coupons gives "3张优惠券"); zero or less hides it.
     */
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo.getCouponCount() > 0) {
            mMyCouponCount.setText(userInfo.getCouponCount() + "张优惠券");
            mMyCouponCount.setVisibility(View.VISIBLE);
        } else if (mMyCouponCount != null) {
            mMyCouponCount.setVisibility(View.GONE);
        }

        if (userInfo.getCardCount() > 0) {
            if (mMyCardCount != null) {
                mMyCardCount.setText(userInfo.getCardCount() + "张可用");
                mMyCardCount.setVisibility(View.VISIBLE);
            }
        } else {
            mMyCardCount.setVisibility(View.GONE);
        }

        // Next step of the chain; the score result comes back through showMyScore, which uses the
        // same mUser.
        presenter.getMyScore(mUser);
    }

    /**
     * Re-reads the stored flag rather than assuming a logout. ThreadMode.MAIN keeps the view
     * updates on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(LogoutEvent logoutEvent) {
        mIsLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, view.getContext());
        updateViewVisibility(mIsLogin);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ChangeNickNameEvent changeNickNameEvent) {
        // Only the nickname text is refreshed; the avatar and the other figures stay as they are.
        String nickName = SharePrefUtil.getString("txpcConfig", "nickName", "", view.getContext());
        mNickName.setText(nickName);
    }

    private void doLogin() {
        Intent intent = new Intent(view.getContext(), LoginActivity.class);
        // MINE_REQUEST_CODE routes the login screen's result back to onActivityResult in this
        // fragment.
        startActivityForResult(intent, ConstansUtil.MINE_REQUEST_CODE);
    }

    /** ********************************************* 跳转到详细页面 ********************************************* */
    /**
     * 跳转到会员中心界面
     */
    private void goToMemberCenterActivity() {
        Intent intent = new Intent(view.getContext(), MemberCenterActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到我的E贝界面
     */
    private void goToMyEBeiActivity() {
        Intent intent = new Intent(view.getContext(), MyEBeiActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到电影票订单界面
     */
    private void goToOrderMovieOrdersActivity() {
        Intent intent = new Intent(view.getContext(), MyOrdersActivity.class);
        // The three order screens all get the boolean extra "is_prifex_activity" set to true; how
        // it is read is up to those activities.
        intent.putExtra("is_prifex_activity", true);
        startActivity(intent);
    }

    /**
     * 跳转到演出票订单界面
     */
    private void goToOrderShowOrdersActivity() {
        Intent intent = new Intent(view.getContext(), MyShowOrdersActivity.class);
        intent.putExtra("is_prifex_activity", true);
        startActivity(intent);
    }

    /**
     * 跳转到三云馆票订单界面
     */
    private void goToOrderVenueOrdersActivity() {
        Intent intent = new Intent(view.getContext(), SYMyOrdersActivity.class);
        intent.putExtra("is_prifex_activity", true);
        startActivity(intent);
    }

    /**
     * 跳转到我的优惠券界面
     */
    private void goToCardAndCouponMyCouponActivity() {
        Intent intent = new Intent(view.getContext(), MyCouponsActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到我的卡包界面
     */
    private void goToCardAndCouponMyCardActivity() {
        Intent intent = new Intent(view.getContext(), MyCardBagActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到以下订票人界面
     */
    private void goToOtherRealNameActivity() {
        Intent intent = new Intent(view.getContext(), VisitorActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到领取地址界面
     */
    private void goToOtherFunctionReceiveAddressActivity() {
        Intent intent = new Intent(view.getContext(), SelectReceiveAddressActivity.class);
        // Only the address screen is started with the "is_from_mine" extra.
        intent.putExtra("is_from_mine", true);
        startActivity(intent);
    }

    /**
     * 跳转到设置界面
     */
    private void goToOtherFunctionSettingActivity() {
        Intent intent = new Intent(view.getContext(), UserInfoActivity.class);
        startActivity(intent);
    }

    private void iniOnScrollListener() {
        ViewTreeObserver vto = mHeaderBG.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once means the header is measured on the first layout
                // only; later layouts keep the first height.
                mHeaderBG.getViewTreeObserver().removeGlobalOnLayoutListener(this);//避免重复调用
                headerHeight = mHeaderBG.getHeight();//获取高度

                // Below API 23 the listener is never attached, so the title bar stays hidden
                // whatever the scroll position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mScrollView.setOnScrollChangeListener(mScrollViewOnScrollChangeListener);
                }
            }
        });
    }

    private NestedScrollView.OnScrollChangeListener mScrollViewOnScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The title bar and spacer stay hidden while scrollY is at most headerHeight / 2
            // (integer division) and show above that. For example, headerHeight 401 gives a
            // threshold of 200, so scrollY 200 hides them and 201 shows them. The first two
            // branches have the same effect.
            if (scrollY <= 0) {
                mTopRlt.setVisibility(View.GONE);
                viewStatusBarPlace.setVisibility(View.GONE);
            } else if (scrollY > 0 && scrollY <= headerHeight / 2) {
                mTopRlt.setVisibility(View.GONE);
                viewStatusBarPlace.setVisibility(View.GONE);
            } else {
                mTopRlt.setVisibility(View.VISIBLE);
                viewStatusBarPlace.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on. Activity.RESULT_OK (-1) and RESULT_CANCELED (0) leave
        // the state unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case ConstansUtil.MINE_REQUEST_CODE:
                    // All three values are read again because the login screen may have just
                    // written them. mUser is updated before the chain restarts, since the score
                    // and level requests use it.
                    boolean isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false,
                            view.getContext());
                    mUser = SharePrefUtil.getString("txpcConfig", "USER", "", view.getContext());
                    mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", view.getContext());

                    // 请求接口，得到用户信息
                    if (isLogin) {
                        presenter.getMyInfo(mUser, mToken);
                    }

                    updateViewVisibility(isLogin);
                    break;
            }
        }
    }

    public void showMyScore(RepScoreBean bean) {
        // The data value is turned into text by string concatenation. The level request that
        // follows ends the chain in showMemberLevel.
        mMyScoreScores.setText(bean.getData()+"");
        presenter.getMemberLevel(mUser);
    }

    public void showMemberLevel(MemberLevel level) {
        // Levels 1 to 5 map to their own images; any other value keeps whatever image was shown
        // before.
        switch (level.getLevel()) {
            case 1:
                mMemberLevel.setImageResource(R.mipmap.member_level_1);
                break;
            case 2:
                mMemberLevel.setImageResource(R.mipmap.member_level_2);
                break;
            case 3:
                mMemberLevel.setImageResource(R.mipmap.member_level_3);
                break;
            case 4:
                mMemberLevel.setImageResource(R.mipmap.member_level_4);
                break;
            case 5:
                mMemberLevel.setImageResource(R.mipmap.member_level_5);
                break;
        }
    }
}
