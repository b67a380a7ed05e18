/*
 * Hosts five bottom tabs as fragments in one container and switches between them by hiding all of
 * them and showing the chosen one. A switch can come from a tab tap or from a sticky TabEvent on
 * the event bus. At creation it asks the presenter for version, option status and channel data,
 * then reacts through the IMainView callbacks: update dialogs with an optional in-app APK
 * download, a coupon grant, and user data passed on to the mine tab. For logged-in users missing
 * sex or birthday, it shows a fill-in bar whose avatar, sex and birthday pickers feed
 * uploadUserInfo. User state is read from shared preferences in the txpcConfig file, and reread at
 * several points.
 */
package cn.syrivo.tickets.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.setting.BasePhotoActivity;
import cn.syrivo.tickets.activity.impl.setting.ClipPhotoActivity;
import cn.syrivo.tickets.activity.iview.IMainView;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.AppConfig;
import cn.syrivo.tickets.bean.AppVersion;
import cn.syrivo.tickets.bean.AppVersionStatus;
import cn.syrivo.tickets.bean.FullInUserInfo;
import cn.syrivo.tickets.bean.UserInfo;
import cn.syrivo.tickets.bean.member.MemberLevel;
import cn.syrivo.tickets.bean.response.member.RepScoreBean;
import cn.syrivo.tickets.custom.CustomDialog;
import cn.syrivo.tickets.custom.SexDialog;
import cn.syrivo.tickets.event.MineEvent;
import cn.syrivo.tickets.event.MovieModeEvent;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.fragment.impl.CinemaFragment;
import cn.syrivo.tickets.fragment.impl.HomeFragment;
import cn.syrivo.tickets.fragment.impl.MineFragmentV2;
import cn.syrivo.tickets.fragment.impl.MovieFragmentNew;
import cn.syrivo.tickets.fragment.impl.ShowFragment;
import cn.syrivo.tickets.presenter.impl.MainPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IMainPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.utils.ActivityUtils;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.CircleImageView;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.DateUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ImageFileUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.TXPCDownLoadManager;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

@SuppressLint("WrongConstant")
public class MainActivity extends BasePhotoActivity implements View.OnClickListener, IMainView {
    /**
     * Static, so it is shared by every instance of this activity in the process. It is cleared by
     * both update dialogs, so the presenter's updateVersion callback shows a dialog at most once
     * until the process restarts.
     */
    private static boolean isFirstOpen = true;
    /**
     * Time of the last back press that only showed the exit hint; exit compares against it to
     * detect a second press within 2000 ms.
     */
    private long lastClickTime;
    /**
     * Filled in initFragment in the order home, cinema, movie, show, mine, which matches the
     * fragment tags "0" to "4" and the TabEvent indices. onKeyDown, onBackPressed and
     * onActivityResult walk it in that order.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private MovieFragmentNew movieFragmentNew;
    private ShowFragment showFragment;
    private MineFragmentV2 mineFragment;
    private CinemaFragment cinemaFragment;
    private HomeFragment homeFragment;
    private IMainPresenter presenter;
    LinearLayout main_home_llt;
    ImageView main_home_iv;
    LinearLayout main_cinema_llt, main_movie_llt, main_show_llt, main_mine_llt;
    ImageView main_cinema_iv, main_movie_iv, main_show_iv, main_mine_iv;
    TextView main_home_tv, main_cinema_tv, main_movie_tv, main_show_tv, main_mine_tv;
    private LinearLayout mainBottomLlt;
    //去看看的底部栏
    private LinearLayout mFullInUserInfoLlt;
    //跳过
    private TextView mSkip;
    //用户头像以及头像布局
    private CircleImageView mFullInUserInfoHeaderImg;
    private LinearLayout mFullInUserInfoHeaderLlt;
    //昵称相关内容
    private TextView mFullInUserInfoNickNameNickName;
    //性别相关内容
    private TextView mFullInUserInfoSexSex;
    private LinearLayout mFullInUserInfoSexLlt;
    //生日相关内容
    private TextView mFullInUserInfoBirthdayBirthday;
    private LinearLayout mFullInUserInfoBirthdayLlt;
    private TextView mFullInUserInfoConfirm;
    /**
     * Login user and token, read from preferences in initData and reread by
     * checkIsShowFullInUserInfoDialog; the upload and the refresh after it use these cached
     * copies.
     */
    private String mUser;
    private String mToken;
    private SexDialog sexDialog;

    /**
     * Profile values loaded from preferences when the fill-in bar is checked. sex and nickName are
     * overwritten from the bar's labels in uploadUserInfo, and birthday is overwritten in
     * yyyy-MM-dd form by the birthday picker.
     */
    private String sex;
    private String birthday;
    private String headerImgUrl;
    /**
     * Local path of the cropped avatar, set only by the crop result (request code 5) in
     * onActivityResult; it stays null until a crop returns a path, and is sent as is by
     * uploadUserInfo.
     */
    private String headerPath;
    private String nickName;
    /**
     * Created in initData and shared by both update flows and by onActivityResult, which resumes
     * installation after the unknown-sources settings screen returns.
     */
    TXPCDownLoadManager download;
    /**
     * One dialog is shared by the download progress text and the presenter's showProgressDialog
     * and hideProgressDialog. It is created as the last step of onCreate, so nothing may show it
     * before then.
     */
    protected CustomDialog customDialog;

    /**
     * The order of steps matters. Fragments must exist before initData registers with EventBus,
     * because sticky TabEvent and MineEvent handlers may run during registration and use the
     * fragment fields. initView must also run before initData, which sets the fill-in bar's
     * visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initState();
        mainBottomLlt = $(R.id.main_tab_bar);
        main_home_llt = $(R.id.main_home_llt);
        main_show_llt = $(R.id.main_show_llt);
        main_movie_llt = $(R.id.main_movie_llt);
        main_cinema_llt = $(R.id.main_cinema_llt);
        main_mine_llt = $(R.id.main_mine_llt);
        main_home_iv = $(R.id.main_home_iv);
        main_show_iv = $(R.id.main_show_iv);
        main_movie_iv = $(R.id.main_movie_iv);
        main_cinema_iv = $(R.id.main_cinema_iv);
        main_mine_iv = $(R.id.main_mine_iv);
        main_home_tv = $(R.id.main_home_tv);
        main_show_tv = $(R.id.main_show_tv);
        main_movie_tv = $(R.id.main_movie_tv);
        main_cinema_tv = $(R.id.main_cinema_tv);
        main_mine_tv = $(R.id.main_mine_tv);
        main_home_llt.setOnClickListener(this);
        main_show_llt.setOnClickListener(this);
        main_movie_llt.setOnClickListener(this);
        main_cinema_llt.setOnClickListener(this);
        main_mine_llt.setOnClickListener(this);
        // Selects the home tab visually to match initFragment, which shows only the home fragment.
        initFragment();
        clickHome();
        initView();
        initData();
        customDialog = new CustomDialog(this);
    }

    /**
     * After the activity is recreated, the fragment manager may still hold earlier fragments under
     * their tags. Looking them up by tag first avoids adding a second copy of a fragment to the
     * container.
     */
    private void initFragment() {
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("0");
        if (homeFragment == null) homeFragment = new HomeFragment();
        movieFragmentNew = (MovieFragmentNew) getSupportFragmentManager().findFragmentByTag("2");
        if (movieFragmentNew == null) movieFragmentNew = new MovieFragmentNew();
        showFragment = (ShowFragment) getSupportFragmentManager().findFragmentByTag("3");
        if (showFragment == null) showFragment = new ShowFragment();
        cinemaFragment = (CinemaFragment) getSupportFragmentManager().findFragmentByTag("1");
        if (cinemaFragment == null) cinemaFragment = new CinemaFragment();
        mineFragment = (MineFragmentV2) getSupportFragmentManager().findFragmentByTag("4");
        if (mineFragment == null) mineFragment = new MineFragmentV2();
        // The list order must match the tags and the TabEvent indices, because other methods find
        // the visible fragment by walking this list.
        fragmentList.add(homeFragment);
        fragmentList.add(cinemaFragment);
        fragmentList.add(movieFragmentNew);
        fragmentList.add(showFragment);
        fragmentList.add(mineFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only home is added at startup; the other fragments are added to the container the first
        // time their tab is selected. Hiding a fragment that is not yet added has no visible
        // effect.
        if (!homeFragment.isAdded()) {
            transaction.add(R.id.main_viewpage_fragment, homeFragment, "0");
        }
        transaction.hide(cinemaFragment).hide(movieFragmentNew).hide(showFragment).hide(mineFragment).show(homeFragment).commit();
    }

    /**
     * Wires the fill-in bar. The skip text gets an underline and anti-aliasing, and the header,
     * sex, birthday and confirm rows get this activity as their click listener, so their clicks go
     * to onClick.
     */
    private void initView() {
        //去看看的底部栏
        mFullInUserInfoLlt = (LinearLayout) findViewById(R.id.activity_main__full_in_user_info__llt);
        mFullInUserInfoLlt.setOnClickListener(this);
        //跳过
        mSkip = (TextView) findViewById(R.id.activity_main__full_in_user_info__skip);
        //添加下划线
        mSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        mSkip.getPaint().setAntiAlias(true);
        mSkip.setOnClickListener(this);
        //用户头像以及头像布局
        mFullInUserInfoHeaderLlt = (LinearLayout) findViewById(R.id.activity_main__full_in_user_info__header__llt);
        mFullInUserInfoHeaderLlt.setOnClickListener(this);
        mFullInUserInfoHeaderImg = (CircleImageView) findViewById(R.id.activity_main__full_in_user_info__header__img);
        //性别相关内容
        mFullInUserInfoSexLlt = (LinearLayout) findViewById(R.id.activity_main__full_in_user_info__sex__llt);
        mFullInUserInfoSexLlt.setOnClickListener(this);
        mFullInUserInfoSexSex = (TextView) findViewById(R.id.activity_main__full_in_user_info__sex__sex);
        //生日相关内容
        mFullInUserInfoBirthdayLlt = (LinearLayout) findViewById(R.id.activity_main__full_in_user_info__birthday__llt);
        mFullInUserInfoBirthdayLlt.setOnClickListener(this);
        mFullInUserInfoBirthdayBirthday = (TextView) findViewById(R.id.activity_main__full_in_user_info__birthday__birthday);
        //确认
        mFullInUserInfoConfirm = (TextView) findViewById(R.id.activity_main__full_in_user_info__confirm);
        mFullInUserInfoConfirm.setOnClickListener(this);
        //昵称相关内容
        mFullInUserInfoNickNameNickName = (TextView) findViewById(R.id.activity_main__full_in_user_info__nick_name__text);
    }

    /**
     * The presenter must exist before setPresenter and before EventBus registration, since a
     * sticky MineEvent handler calls presenter.getMyInfo as soon as it is registered.
     */
    private void initData() {
        presenter = new MainPresenterImpl(this);
        download = new TXPCDownLoadManager(this);
        //注入presenter到fragment
        mineFragment.setPresenter(presenter);
        // An empty string means no logged-in user; the value is still passed to the version check.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        // The version check carries the device's first IMEI, the version name, the brand and the
        // OS release. Its result comes back through updateVersion, updateNoVersion or
        // updateVersionStatus.
        presenter.getAppVersion(mUser, AppUtils.getImei1(this), getAppVersionName(this), Build.BRAND, Build.VERSION.RELEASE, 1);
        // Registering here delivers any pending sticky TabEvent or MineEvent right away on the
        // main thread, so the tab switch can happen during onCreate.
        EventBus.getDefault().register(this);
        presenter.getOptionStatus();
        //在子线程执行座位图片的加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Seat images are loaded on a separate thread so the main thread is not blocked
                // during creation.
                ConstansUtil.LoadSeatImageList();
            }
        }).start();
        //获取渠道号
        presenter.getChannelId();
        // Runs after initView, because the check fills the bar's views as a side effect.
        mFullInUserInfoLlt.setVisibility(checkIsShowFullInUserInfoDialog() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when the user is logged in, the skip flag has not been cleared, and
     * birthday or sex is still empty. Example: logged in, sex "男", birthday "" gives true, with
     * the sex label prefilled. It also refreshes the user, token and profile fields from
     * preferences, which later calls rely on.
     */
    private boolean checkIsShowFullInUserInfoDialog(){
        boolean flag = false;
        // Defaults to true, so the bar can show until skip or confirm stores false.
        boolean isShowFullInUserInfo = SharePrefUtil.getBoolean("txpcConfig", "is_show_full_in_user_info", true, this);
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        birthday = SharePrefUtil.getString("txpcConfig", "birthday", "", this);
        sex = SharePrefUtil.getString("txpcConfig", "sex", "", this);
        headerImgUrl = SharePrefUtil.getString("txpcConfig", "picture", "", this);
        nickName = SharePrefUtil.getString("txpcConfig", "nickName", "", this);
        boolean isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, this);
        // When the user is logged out or has skipped, nothing is prefilled and the bar stays
        // hidden.
        if (isLogin && isShowFullInUserInfo){
            if (TextUtils.isEmpty(birthday) || TextUtils.isEmpty(sex)){
                // Only non-empty values overwrite the layout's default texts, so missing fields
                // keep their placeholders.
                if (!TextUtils.isEmpty(headerImgUrl)){
                    Glide.with(this).load(headerImgUrl).into(mFullInUserInfoHeaderImg);
                }
                if (!TextUtils.isEmpty(nickName)){
                    mFullInUserInfoNickNameNickName.setText(nickName);
                }
                if (!TextUtils.isEmpty(sex)){
                    mFullInUserInfoSexSex.setText(sex);
                }
                if (!TextUtils.isEmpty(birthday)){
                    mFullInUserInfoBirthdayBirthday.setText(setBirthday(birthday));
                }
                // The bar is shown even if sex or birthday is the only field missing; the other
                // values are just prefilled.
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取当前app的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Returns "" when the package lookup throws or the version name is null or empty, so
        // callers never get null.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null version name is replaced by "", and an empty one stays "".
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前app的版本号
     */
    public static int getAppVersionCode(Context context) {
        // Returns 0 when the package lookup fails, so 0 means unknown.
        int versioncode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * Each fill-in bar action is guarded by AppUtils.isFastDoubleClick, so a rapid second tap does
     * not open a second dialog or send a second upload; skip and the tab rows have no guard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skipping hides the bar and stores false, so checkIsShowFullInUserInfoDialog keeps it
            // hidden on later starts and on returns to the home tab.
            case R.id.activity_main__full_in_user_info__skip:
                mFullInUserInfoLlt.setVisibility(View.GONE);
                SharePrefUtil.putBoolean("txpcConfig", "is_show_full_in_user_info", false, this);
                break;
            case R.id.activity_main__full_in_user_info__header__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    // The inflated layout is passed only as the parent view for the popup; it is
                    // never attached to this activity's content.
                    View parent = LayoutInflater.from(this).inflate(R.layout.activity_user_info, null);
                    new PopupWindows(this, parent);
                }
                break;
            case R.id.activity_main__full_in_user_info__sex__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    // The sex dialog is built once with the two choices 男 and 女, then reused on
                    // later taps.
                    if (sexDialog == null) {
                        List<String> sexList = new ArrayList<>();
                        sexList.add("男");
                        sexList.add("女");
                        sexDialog = new SexDialog(this, sexList);
                        sexDialog.setListener(sexDialogListener);
                    }
                    // The label's current text is passed to the dialog; the choice returns through
                    // sexDialogListener, which changes only the label.
                    sexDialog.show(mFullInUserInfoSexSex.getText().toString());
                }
                break;
            case R.id.activity_main__full_in_user_info__birthday__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    showBirthDayDialog();
                }
                break;
            case R.id.activity_main__full_in_user_info__confirm:
                if (!AppUtils.isFastDoubleClick()) {
                    uploadUserInfo();
                }
                break;
            // All five tab rows share one handler, which uses the view id to pick the fragment.
            case R.id.main_home_llt:
            case R.id.main_cinema_llt:
            case R.id.main_movie_llt:
            case R.id.main_show_llt:
            case R.id.main_mine_llt:
                clickFragment(v.getId());
                break;
        }
    }

    /**
     * Same show/hide logic as the TabEvent handler, keyed by view id instead of index; it commits
     * with commit, so it is meant to run while the activity state is not saved.
     */
    private void clickFragment(@IdRes int id) {
        // Clears all five tabs first so exactly one ends up selected. unClickMovie also stops the
        // movie fragment's video on every switch, even when the movie tab is selected again.
        unClickHome();
        unClickShow();
        unClickMovie();
        unClickMine();
        unClickCinema();
        // Hides all five fragments first, then the chosen one is added if needed and shown in the
        // same transaction.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.hide(homeFragment).hide(cinemaFragment).hide(movieFragmentNew).hide(showFragment).hide(mineFragment);
        switch (id) {
            case R.id.main_home_llt:
                clickHome();
                if (!homeFragment.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, homeFragment, "0");
                }
                // Returning to home rereads preferences, so a profile completed or a login made
                // elsewhere changes whether the fill-in bar shows.
                beginTransaction.show(homeFragment);
                //判断是否需要展示完善信息
                mFullInUserInfoLlt.setVisibility(checkIsShowFullInUserInfoDialog() ? View.VISIBLE : View.GONE);
                break;
            case R.id.main_cinema_llt:
                clickCinema();
                if (!cinemaFragment.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, cinemaFragment, "1");
                }
                beginTransaction.show(cinemaFragment);
                break;
            case R.id.main_movie_llt:
                clickMovie();
                if (!movieFragmentNew.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, movieFragmentNew, "2");
                }
                beginTransaction.show(movieFragmentNew);
                break;
            case R.id.main_show_llt:
                clickShow();
                if (!showFragment.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, showFragment, "3");
                }
                beginTransaction.show(showFragment);
                break;
            case R.id.main_mine_llt:
                clickMine();
                if (!mineFragment.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, mineFragment, "4");
                }
                beginTransaction.show(mineFragment);
                break;
        }
        // An id outside the five tab rows leaves all fragments hidden and no tab selected.
        beginTransaction.commit();
    }

    /**
     * Sticky, so a TabEvent posted before this activity registered is delivered when it registers.
     * Indices 0 to 4 match the fragment tags and list positions; any other index hides everything
     * and selects no tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(TabEvent event) {
        unClickHome();
        unClickMovie();
        unClickShow();
        unClickMine();
        unClickCinema();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Same hide-all-then-show pattern as clickFragment, so only one fragment is visible after
        // the commit.
        beginTransaction.hide(homeFragment).hide(movieFragmentNew).hide(showFragment).hide(cinemaFragment).hide(mineFragment);
        switch (event.getIndex()) {
            case 0:
                clickHome();
                if (!homeFragment.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, homeFragment, "0");
                }
                beginTransaction.show(homeFragment);
                break;
            case 1:
                clickCinema();
                if (!cinemaFragment.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, cinemaFragment, "1");
                }
                beginTransaction.show(cinemaFragment);
                break;
            case 2:
                clickMovie();
                if (!movieFragmentNew.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, movieFragmentNew, "2");
                }
                beginTransaction.show(movieFragmentNew);
                // The movie tab also gets a sticky MovieModeEvent carrying the event's second
                // index, so the movie fragment receives it even if it registers later.
                EventBus.getDefault().postSticky(new MovieModeEvent(event.getT_index()));
                break;
            case 3:
                clickShow();
                if (!showFragment.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, showFragment, "3");
                }
                beginTransaction.show(showFragment);
                break;
            case 4:
                clickMine();
                if (!mineFragment.isAdded()) {
                    beginTransaction.add(R.id.main_viewpage_fragment, mineFragment, "4");
                }
                beginTransaction.show(mineFragment);
                break;
        }
        // Allows state loss because a sticky event can arrive while the activity's state is saved,
        // when a plain commit would throw.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Rereads user and token from preferences instead of using the cached fields, since a
     * MineEvent can follow a login that changed them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(MineEvent event) {
        String user = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        String token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        //更新用户信息
        mineFragment.updateViewVisibility(true);
        // The result comes back through getUserInfo and is passed on only once the mine fragment
        // is initialised.
        presenter.getMyInfo(user, token);
    }

    /**
     * The selected state on the icon and the label lets their selector resources show the active
     * tab; null checks let these run even if a view is missing from the layout.
     */
    private void clickHome() {
        if (main_home_iv != null) main_home_iv.setSelected(true);
        if (main_home_tv != null) main_home_tv.setSelected(true);
    }

    private void clickCinema() {
        if (main_cinema_iv != null) main_cinema_iv.setSelected(true);
        if (main_cinema_tv != null) main_cinema_tv.setSelected(true);
    }

    private void clickMovie() {
        if (main_movie_iv != null) main_movie_iv.setSelected(true);
        if (main_movie_tv != null) main_movie_tv.setSelected(true);
    }

    private void clickShow() {
        if (main_show_iv != null) main_show_iv.setSelected(true);
        if (main_show_tv != null) main_show_tv.setSelected(true);
    }

    private void clickMine() {
        if (main_mine_iv != null) main_mine_iv.setSelected(true);
        if (main_mine_tv != null) main_mine_tv.setSelected(true);
    }

    private void unClickHome() {
        if (main_home_iv != null) main_home_iv.setSelected(false);
        if (main_home_tv != null) main_home_tv.setSelected(false);
    }

    private void unClickCinema() {
        if (main_cinema_iv != null) main_cinema_iv.setSelected(false);
        if (main_cinema_tv != null) main_cinema_tv.setSelected(false);
    }

    private void unClickMovie() {
        if (main_movie_iv != null) main_movie_iv.setSelected(false);
        if (main_movie_tv != null) main_movie_tv.setSelected(false);
        // Stopping the movie video here ties playback to tab selection: every switch, and every
        // TabEvent, stops it first.
        movieFragmentNew.videoStop();
    }

    private void unClickShow() {
        if (main_show_iv != null) main_show_iv.setSelected(false);
        if (main_show_tv != null) main_show_tv.setSelected(false);
    }

    private void unClickMine() {
        if (main_mine_iv != null) main_mine_iv.setSelected(false);
        if (main_mine_tv != null) main_mine_tv.setSelected(false);
    }

    /**
     * Clears only the movie, cinema and mine tabs, and stops the movie video through unClickMovie.
     */
    private void resetClick() {
        unClickMovie();
        unClickCinema();
        unClickMine();
    }

    /**
     * Shown only while isFirstOpen is true, so a repeated version result in the same process shows
     * no second dialog.
     */
    @Override
    public void updateVersion(AppVersion appVersion) {
        if (isFirstOpen) {
            showUpdateVersionDialog(appVersion);
        }
    }

    /**
     * Called when no update is needed; the coupon grant is tied to this point so it follows the
     * version check.
     */
    @Override
    public void updateNoVersion() {
        //检查新版本之后
        boolean isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, this);
        // The shared flag is cleared before the request, so later calls in this process do not ask
        // for coupons again, even if this request fails.
        if (isLogin && ConstansUtil.isAppFirstCallGiveCoupon) {
            //登录后给用户发放优惠券
            String user = SharePrefUtil.getString("txpcConfig", "USER", "", this);
            String token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
            ConstansUtil.isAppFirstCallGiveCoupon = false;
            presenter.giveToUserCoupons(user, token);
        }
    }

    //发放优惠卷成功
    @Override
    public void giveSuccess() {
        // The grant dialog has no text fields; closing it needs a tap on its image.
        showGiveDialog();
    }

    /**
     * Shows the presenter's error text as a short toast as is, with no empty check here.
     */
    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * Update kinds: type 1 opens the address in a browser and type 2 downloads inside the app;
     * other types make the submit button do nothing. Forced values: 1 lets cancel close the
     * dialog, 2 hides cancel, 0 does not show the dialog at all.
     */
    @Override
    public void updateVersionStatus(final AppVersionStatus data) {
        // Shares the static once-per-process flag with showUpdateVersionDialog.
        isFirstOpen = false;
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_update_version, null);
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setView(layout);
        // The back key and outside taps cannot close the dialog, so the cancel button is the only
        // way out, and when it is hidden the dialog stays up.
        builder.setCancelable(false);
        TextView title = (TextView) layout.findViewById(R.id.alert_dialog_update_version_title);
        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_update_version_message);
        TextView submit = (TextView) layout.findViewById(R.id.alert_dialog_update_version_submit);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog_update_version_cancel);
        title.setText(data.getUpdate_title());
        message.setText(data.getUpdate_log());
        //设置点击下载按钮的事件
        submit.setOnClickListener(new View.OnClickListener() {
            // Submit does not dismiss the dialog; for type 2 the download progress appears in
            // customDialog on top of it.
            @Override
            public void onClick(View v) {
                //点击下载之后确定下载方式 外跳还是内层下载
                if (data.getUpdate_type() == 1) {
                    //外跳浏览器
                    ActivityUtils.goToUrl(MainActivity.this, data.getUpdate_address());
                } else if (data.getUpdate_type() == 2) {
                    toAppInsideDownload(data.getUpdate_address());
                }
            }
        });
        //是否强制更新 1：非强制 2：强制 0：不更新

        if (data.getIs_forced_update() == 1) {
            //取消不更新了
            cancel.setOnClickListener(new View.OnClickListener() {
                // Non-forced update: cancel simply closes the dialog and the app continues.
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
        } else if (data.getIs_forced_update() == 2) {
            //直接退出app
            cancel.setText("退出");
            // This quit listener is attached, but the next steps hide the button, so with value 2
            // the dialog cannot be left from inside it.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    finish();
                }
            });
            cancel.setVisibility(View.GONE);
        }
        // Value 0 still runs the earlier setup but never shows the dialog.
        if (data.getIs_forced_update() != 0){
            builder.show();
        }
    }

    @Override
    public void updateAppConfig(AppConfig appConfig) {
        // Stored in a shared static so other screens read the same config.
        ConstansUtil.A_AppConfig = appConfig;
    }

    /**
     * The result is dropped while the mine fragment's init flag is false, so user info that
     * arrives before that fragment is ready is not shown.
     */
    @Override
    public void getUserInfo(UserInfo userInfo) {
        //我的用户信息接口回来
        if (mineFragment.init)
            mineFragment.showUserInfo(userInfo);
    }

    /**
     * The channel id comes from the presenter's getChannelId request in initData.
     */
    @Override
    public void getChannelIdSuccess(String data) {
        TXPCConfigs.setChannelId(data);
    }

    /**
     * Score and member level go straight to the mine fragment, with no init check, unlike
     * getUserInfo.
     */
    @Override
    public void showMyScore(RepScoreBean bean) {
        mineFragment.showMyScore(bean);
    }

    @Override
    public void showMemberLevel(MemberLevel level) {
        mineFragment.showMemberLevel(level);
    }

    /**
     * data is the number of points earned by the upload; 0 or less shows no toast. Example: 20
     * shows "恭喜你，获得20积分！".
     */
    @Override
    public void showUploadSuccess(int data) {
        if (data > 0) {
            ToastUtils.showShortToast("恭喜你，获得" + data + "积分！");
        }
        // The bar is hidden on success and on failure; uploadUserInfo has already stored the flag
        // that keeps it hidden.
        mFullInUserInfoLlt.setVisibility(View.GONE);
        //更新用户信息
        presenter.getUserInfo(mUser, mToken);
    }

    /**
     * An empty error message gives no toast, but the bar is still hidden.
     */
    @Override
    public void showUploadFail(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showShortToast(errorMsg);
        }
        mFullInUserInfoLlt.setVisibility(View.GONE);
    }

    /**
     * Converts the server's profile into display form before saving: sex "f" becomes 女, any other
     * non-empty value becomes 男, and empty stays empty. The saved user and token are the
     * activity's cached copies, not values from the response.
     */
    @Override
    public void saveUserInfo(FullInUserInfo data) {
        String _sex = "";
        if (TextUtils.isEmpty(data.getSex())) {
            _sex = "";
        } else if (TextUtils.equals(data.getSex(), "f")) {
            _sex = "女";
        } else {
            _sex = "男";
        }
        String _birthday = "";
        // A birthday of "0" is treated like an empty one, so DateUtils only converts real values.
        if (TextUtils.isEmpty(data.getBirthday()) || TextUtils.equals(data.getBirthday(), "0")) {
            _birthday = "";
        } else {
            _birthday = DateUtils.DateYYYY_MM_DD_To_time(data.getBirthday());
        }
        // Stored through the shared login helper so that later preference reads, such as the
        // fill-in bar check, see the new profile.
        ConstansUtil.saveUserLogin(mUser, mToken, data.getPicture(),
                data.getNickName(), _sex, _birthday, AppApplication.getInstance());
        if (mineFragment != null) mineFragment.updateViewVisibility(true);
    }

    /**
     * The first visible fragment in list order gets the key first. If it does not consume a back
     * key, the double-press exit runs and the key is marked handled; other keys go on to the next
     * visible fragment and then to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i).isVisible()) {
                if (fragmentList.get(i).onKeyDown(keyCode, event)) {
                    return true;
                } else {
                    // Returning true here means the superclass never sees this back key.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        exit();
                        return true;
                    }
                }
            }
        }
        // Reached when no visible fragment is found or none handled a non-back key.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The movie fragment is told about the back press before the default handling, which finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        for (int i = 0; i < fragmentList.size(); i++) {
            BaseFragment baseFragment = fragmentList.get(i);
            if (baseFragment.isVisible()) {
                if (baseFragment instanceof MovieFragmentNew) {
                    ((MovieFragmentNew) baseFragment).onBackPressed();
                }
            }
        }
        super.onBackPressed();
    }

    public void exit() {
        // Two back presses within 2000 ms exit. Example: a press at t shows the hint and stores t;
        // a press at t+1500 gives 1500, which is not over 2000, so the app exits; a press at
        // t+2500 only shows the hint again.
        if ((System.currentTimeMillis() - lastClickTime) > 2000) {
            ToastUtils.showShortToast("再按一次退出程序");
            lastClickTime = System.currentTimeMillis();
        } else {
            finish();
            // Analytics is told that the process is ending before System.exit stops it without the
            // usual lifecycle calls.
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        }
    }

    /**
     * Unlike updateVersionStatus, this dialog always opens the in-app download, and its forced
     * flag is a string: "0" keeps a cancel button that closes the dialog, and any other value
     * hides it, leaving no way to close the dialog.
     */
    private void showUpdateVersionDialog(final AppVersion appVersion) {
        isFirstOpen = false;
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_update_version, null);
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setView(layout);
        // Not cancelable, so the back key and outside taps cannot close it.
        builder.setCancelable(false);
        TextView title = (TextView) layout.findViewById(R.id.alert_dialog_update_version_title);
        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_update_version_message);
        TextView submit = (TextView) layout.findViewById(R.id.alert_dialog_update_version_submit);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog_update_version_cancel);
        title.setText(appVersion.getUpdate_title());
        message.setText(appVersion.getUpdate_log());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage read and write are requested together; RxPermissions emits true only if
                // both are granted, and otherwise nothing is downloaded and no message is shown.
                RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
                rxPermissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    // Saves to the fixed file name txpc.apk with the fixed title
                                    // string; progress and failure come back through the listener.
                                    download.dowload(appVersion.getUpdate_address(), "天下票仓", "txpc.apk", new TXPCDownLoadManager.TXPCDownloadListener() {
                                        @Override
                                        public void onDownloadProgress(final int progress) {
                                            // Progress updates are posted to the UI thread before
                                            // changing the dialog text.
                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    customDialog.setText("下载中..." + progress + "%");
                                                }
                                            });
                                        }

                                        @Override
                                        public void onDownloadSuccess(String path) {
                                            customDialog.dismiss();
                                            // The listener passed to installProcess opens the
                                            // unknown-sources settings, only on API 26 and up;
                                            // onActivityResult then calls installProcess again
                                            // when the user returns with RESULT_OK.
                                            download.installProcess(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (Build.VERSION.SDK_INT >= 26) {
                                                        startInstallPermissionSettingActivity();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onDownloadCancel() {

                                        }

                                        @Override
                                        public void onDownloadFail() {
                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    customDialog.dismiss();
                                                    ToastUtils.showShortToast("下载失败");
                                                }
                                            });
                                        }
                                    });
                                    // The progress dialog is shown right after the download starts
                                    // and stays until success or failure dismisses it.
                                    customDialog.setText("开始下载...");
                                    customDialog.show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        // Compares with TextUtils.equals, so a null forced flag counts as not "0" and the cancel
        // button is hidden.
        if (TextUtils.equals(appVersion.getIs_forced_update(), "0")) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }
        builder.show();
    }

    //用户生日的选取
    private int year, monthOfYear, dayOfMonth;

    //发放优惠券的dialog
    private void showGiveDialog() {
        // Coupon-granted dialog in the GiveDialog style; it is not cancelable, so only a tap on
        // its image closes it.
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_give, null);
        final AlertDialog builder = new AlertDialog.Builder(this, R.style.GiveDialog).create();
        builder.setView(layout);
        //点击其他部位是否是dialog消失
        builder.setCancelable(false);
        ImageView imageView = (ImageView) layout.findViewById(R.id.alert_dialog_give__img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Must hold the countdown runnable before the first post, because the runnable schedules
     * itself again through this field.
     */
    Runnable mTimer = null;
    /**
     * Created on the main thread, so posted runnables such as mTimer run on the UI thread and may
     * change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Pause and resume are reported to the analytics agent so it can track time on this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the default bus, not only those for this activity, so a
        // TabEvent or MovieModeEvent left over will not reach the next subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates only the label; the sex field is read back from this label in uploadUserInfo.
     */
    private SexDialog.OnSelectListener sexDialogListener = new SexDialog.OnSelectListener() {
        @Override
        public void select(String content) {
            mFullInUserInfoSexSex.setText(content);
        }
    };

    //上传个人信息
    private void uploadUserInfo() {
        // The nickname comes from the label, trimmed, so the uploaded value is whatever the bar
        // currently shows.
        nickName = mFullInUserInfoNickNameNickName.getText().toString().trim();
        sex = mFullInUserInfoSexSex.getText().toString();
        //birthday 保存的是 yyyy-MM-dd 格式，界面上显示的是 M月D日
        Date time = null;
        // birthday is yyyy-MM-dd and is parsed in the device's default time zone to that day's
        // midnight. For example "1990-03-07" becomes the local-midnight epoch millis sent as a
        // decimal string; an empty or unparseable value sends "".
        if (!TextUtils.isEmpty(birthday)) {
            SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat(
                    "yyyy-MM-dd");
            try {
                time = simpleDateFormat0.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The label maps 男 to "m", any other non-empty text to "f", and an empty label to "",
        // matching the codes saveUserInfo decodes.
        String _sex = "";
        if (TextUtils.isEmpty(sex)) {
            _sex = "";
        } else if (TextUtils.equals(sex, "男")) {
            _sex = "m";
        } else {
            _sex = "f";
        }
        // headerPath is null unless a crop has returned a path. The result arrives through
        // showUploadSuccess or showUploadFail.
        presenter.updateUserInfoTotal(mUser, headerPath, nickName, _sex, time != null ? time.getTime() + "" : "");
        //提交之后本地保存信息
        SharePrefUtil.putBoolean("txpcConfig"
                , "is_show_full_in_user_info", false, this);
    }

    //内层下载
    private void toAppInsideDownload(final String update_address) {
        // Internal download for update type 2, using the same permission request and progress and
        // install handling as showUpdateVersionDialog.
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Nothing happens if either storage permission is denied.
                        if (aBoolean) {
                            // Uses the same fixed file name and title as the other update flow, so
                            // both write to the same target.
                            download.dowload(update_address, "天下票仓", "txpc.apk", new TXPCDownLoadManager.TXPCDownloadListener() {
                                @Override
                                public void onDownloadProgress(final int progress) {
                                    // The progress callback is posted to the UI thread before the
                                    // dialog text is set.
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            customDialog.setText("下载中..." + progress + "%");
                                        }
                                    });
                                }

                                @Override
                                public void onDownloadSuccess(String path) {
                                    customDialog.dismiss();
                                    // On API 26 and up, the listener opens the settings screen
                                    // that allows this app to install packages.
                                    download.installProcess(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                startInstallPermissionSettingActivity();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onDownloadCancel() {

                                }

                                @Override
                                public void onDownloadFail() {
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            customDialog.dismiss();
                                            ToastUtils.showShortToast("下载失败");
                                        }
                                    });
                                }
                            });
                            // The dialog is set to a start message and shown right after the
                            // download is queued; later progress replaces the text.
                            customDialog.setText("开始下载...");
                            customDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Opens the per-app unknown-sources screen for this package; the result returns to
     * onActivityResult under MAIN_INSTALL_CODE.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package: URI points the settings screen at this app instead of the full list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, ConstansUtil.MAIN_INSTALL_CODE);
    }

    /**
     * The install and mine-request branches run first; the photo switch below then runs in all
     * cases, keyed only by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back with RESULT_OK from the unknown-sources screen tries the install again, with
        // the same fallback listener.
        if (resultCode == RESULT_OK && requestCode == ConstansUtil.MAIN_INSTALL_CODE) {
            download.installProcess(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        startInstallPermissionSettingActivity();
                    }
                }
            });
        }else if (resultCode == 1 && requestCode == ConstansUtil.MINE_REQUEST_CODE){
            // Result code 1 for the mine request is passed on to every visible fragment in the
            // list.
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i).isVisible()) {
                    fragmentList.get(i).onActivityResult(requestCode,resultCode,data);
                }
            }
        }
        // The camera and gallery request codes depend on mIsKitKat: 2 and 4 when false, 1 and 3
        // when true. Crop uses 5 in both cases, so the result is handled once whichever code sent
        // it.
        if (!mIsKitKat) {
            switch (requestCode) {
                //拍照
                case 2:
                    // A successful capture sends the photo path from the base class to the crop
                    // screen with request code 5.
                    if (resultCode == RESULT_OK) {
                        ClipPhotoActivity.startActivity(this, mPublishPhotoPath, 5);
                    } else {
                        ToastUtils.showShortToast("取消了拍照");
                    }
                    break;
                //相册
                case 4:
                    // A gallery result with no data URI, or with a result code other than OK or
                    // canceled, is ignored with no toast.
                    if (resultCode == RESULT_CANCELED)
                        ToastUtils.showShortToast("取消了选择图片");
                    else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                        // This branch resolves the URI through the base class's getPhotoName; the
                        // other branch uses ImageFileUtils.getPath.
                        String path = getPhotoName(data.getData(), true, "");
                        //跳转
                        ClipPhotoActivity.startActivity(this, path, 5);
                    }
                    break;
                //裁剪
                case 5:
                    // A crop that returns no data leaves headerPath and the avatar unchanged.
                    if (data == null) break;
                    // The cropped path becomes the avatar that uploadUserInfo sends, and it is
                    // shown at once in the bar.
                    headerPath = data.getStringExtra("path");
                    Glide.with(this).load(headerPath).into(mFullInUserInfoHeaderImg);
                    break;
            }
        } else {
            switch (requestCode) {
                //拍照
                case 1:
                    // Same capture handling as request code 2 in the other branch.
                    if (resultCode == RESULT_OK) {
                        ClipPhotoActivity.startActivity(this, mPublishPhotoPath, 5);
                    } else {
                        ToastUtils.showShortToast("取消了拍照");
                    }
                    break;
                //相册
                case 3:
                    if (resultCode == RESULT_CANCELED)
                        ToastUtils.showShortToast("取消了选择图片");
                    else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                        // Resolves the URI to a file path before cropping.
                        String path = ImageFileUtils.getPath(this, data.getData());
                        //跳转
                        ClipPhotoActivity.startActivity(this, path, 5);
                    }
                    break;
                //裁剪
                case 5:
                    // Same crop handling as the other branch: the returned path is stored and
                    // shown.
                    if (data == null) break;
                    headerPath = data.getStringExtra("path");
                    Glide.with(this).load(headerPath).into(mFullInUserInfoHeaderImg);
                    break;
            }
        }
    }

    /**
     * Sets the icon to 40 dp square with a 10 dp top margin; the icon's layout params must be
     * RelativeLayout params or the cast throws.
     */
    private void resetBtn(ImageView imageView, int id) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(this, 40f);// dp单位
        layoutParams.height = DensityUtils.dp2px(this, 40f);// dp单位
        layoutParams.setMargins(0, DensityUtils.dp2px(this, 10f), 0, 0);// dp单位
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(id);

    }

    /**
     * Sets the icon to 50 dp square with a 5 dp top margin, using the same RelativeLayout
     * precondition as resetBtn.
     */
    private void clickBtn(ImageView imageView, int id) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(this, 50f);// dp单位
        layoutParams.height = DensityUtils.dp2px(this, 50f);// dp单位
        layoutParams.setMargins(0, DensityUtils.dp2px(this, 5f), 0, 0);// dp单位
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(id);
    }

    @SuppressLint("WrongConstant")
    private void loadClimberActivityData(final Context context) {
        // Defaults to true; the skip tap or the end of the countdown stores false so the dialog
        // does not appear again.
        boolean flag = SharePrefUtil.getBoolean("txpcConfig", "climber_activity", true, context);
        Calendar cal = Calendar.getInstance();
        // The calendar is read in GMT+8 instead of the device's own zone, so all devices judge the
        // date the same way.
        TimeZone timeZoneChina = TimeZone.getTimeZone("GMT+8:00");
        cal.setTimeZone(timeZoneChina);
        //判断当前日期是否在活动日期内
        if (cal.get(Calendar.YEAR) != 2019 || cal.get(Calendar.MONTH) + 1 <= 8 && cal.get(Calendar.MONTH) + 1 >= 11) {
            // Any year other than the one in the condition clears the flag, so the dialog is
            // skipped.
            flag = false;
        }
        if (flag) {
            View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog_climber, null);
            final AlertDialog builder = new AlertDialog.Builder(context, R.style.GiveDialog).create();
            builder.setView(layout);
            //点击其他部位是否是dialog消失
            builder.setCancelable(false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.alert_dialog_climber__img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            final TextView downTime = (TextView) layout.findViewById(R.id.alert_dialog_climber__down_time);
            // The countdown starts at 4 and runs at once, so the first run shows "3 跳过". Later
            // runs, a second apart, show 2 and then 1, and the run that reaches 0 stores the flag
            // and closes the dialog, about three seconds after it opens.
            mTimer = new Runnable() {
                int currentDelayTime = 4;

                @Override
                public void run() {
                    --currentDelayTime;
                    if (currentDelayTime <= 0) {
                        SharePrefUtil.putBoolean("txpcConfig", "climber_activity", false, context);
                        builder.dismiss();
                    } else {
                        // It reposts itself through the field, so the field must keep pointing at
                        // this runnable while the countdown runs.
                        handler.postDelayed(mTimer, 1000);
                        downTime.setText(currentDelayTime + " 跳过");
                    }
                }
            };
            handler.post(mTimer);
            downTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the countdown text skips at once and stores the same flag as the
                    // countdown's end; the pending runnable still runs once more.
                    SharePrefUtil.putBoolean("txpcConfig", "climber_activity", false, context);
                    builder.dismiss();
                }
            });
            builder.show();
        }
    }


    /**
     * Opens a bottom popup date picker. The picked date goes into the year, monthOfYear and
     * dayOfMonth fields, and submit writes birthday and the label.
     */
    @SuppressLint("WrongConstant")
    private void showBirthDayDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.content_popup_datepicker, null);
        View parent = layoutInflater.inflate(R.layout.activity_user_info, null);
        // The parent view is only an anchor for showAtLocation; it is never added to this
        // activity's content.
        final PopupWindow window = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets outside taps
        // and the back key close the popup.
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置外部可点击

        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.content_popup_datepicker);
        // Styles the divider before init, so the picker's NumberPicker children must already exist
        // in the inflated layout.
        setDatePickerDividerColor(datePicker);
        //初始日期的设置
        if (TextUtils.isEmpty(birthday)) {
            // With no stored birthday, the picker opens at today.
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // Expects yyyy-MM-dd; the month is reduced by one because DatePicker months start at
            // 0. Example: "1990-03-07" gives year 1990, monthOfYear 2 and dayOfMonth 7.
            year = Integer.valueOf(birthday.split("-")[0]);
            monthOfYear = Integer.valueOf(birthday.split("-")[1]) - 1;
            dayOfMonth = Integer.valueOf(birthday.split("-")[2]);
        }
        //最大日期的设置
        Calendar calendarMax = Calendar.getInstance();
        // Today is the latest date that can be picked, so a future birthday cannot be chosen.
        datePicker.setMaxDate(calendarMax.getTimeInMillis());
        // Each change updates the fields at once, so cancel does not undo them; submit reads
        // whatever the fields hold.
        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int years, int monthOfYears, int dayOfMonths) {
                year = years;
                monthOfYear = monthOfYears;
                dayOfMonth = dayOfMonths;
            }
        });
        //点击事件
        TextView dateCancel = (TextView) view.findViewById(R.id.date_cancel);
        TextView datesubmit = (TextView) view.findViewById(R.id.date_submit);
        dateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        datesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pads the day and the one-based month to two digits. Example: monthOfYear 2 and
                // dayOfMonth 7 give "03" and "07"; monthOfYear 9 gives "10" with no padding.
                String day;
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = dayOfMonth + "";
                }
                String month;
                if (monthOfYear < 9) {
                    month = "0" + (monthOfYear + 1);
                } else {
                    month = (monthOfYear + 1) + "";
                }
                // Builds the stored yyyy-MM-dd value, for example "1990-03-07", which setBirthday
                // shows as "3月7日".
                String date = year + "-" + month + "-" + day;
                mFullInUserInfoBirthdayBirthday.setText(setBirthday(date));
                birthday = date;
                SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat(
                        "yyyy-MM-dd");
                try {
                    simpleDateFormat0.parse(birthday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                window.dismiss();

            }
        });
        //展示
        window.showAtLocation(parent,
                Gravity.BOTTOM, 0, 0);


    }

    /**
     * Sets the selection divider of each spinner to a fixed color through reflection on a private
     * NumberPicker field.
     */
    private void setDatePickerDividerColor(final DatePicker datePicker) {
        // Assumes DatePicker's first child is a LinearLayout whose first child holds the
        // NumberPicker spinners; a different hierarchy would make these casts throw.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            // Reflection is the only way to reach the private selection divider field.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                // Matching by name finds the private field; if no field has that name, the picker
                // keeps its default divider.
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // Reflection errors are caught and logged, so a failed divider change
                        // leaves the picker usable.
                        pf.set(picker, new ColorDrawable(Color.parseColor("#4476f9")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }

            }
        }
    }

    /**
     * Presenter-facing progress, using the same dialog as the download progress, so one replaces
     * the other's text.
     */
    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    /**
     * Dismisses the shared dialog whatever text it currently shows.
     */
    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    /**
     * Turns yyyy-MM-dd into the display form; it expects at least three dash-separated parts when
     * the value is not empty.
     */
    private String setBirthday(String birthday) {
        String s = "";
        if (TextUtils.isEmpty(birthday)) {
            s = "";
        } else {
            String[] date = birthday.split("-");
            // Integer.valueOf drops leading zeros, so "1990-03-07" gives "3月7日".
            s = Integer.valueOf(date[1]) + "月" + Integer.valueOf(date[2]) + "日";
        }
        return s;
    }
}
