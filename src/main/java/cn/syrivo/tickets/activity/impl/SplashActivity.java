/*
 * Startup screen that makes sure a city is stored, starts a location lookup, optionally shows a
 * privacy dialog, then loads an ad image and counts down to MainActivity. onCreate runs
 * initLocation before creating the presenter and calling initData, so the "city" and "show_city"
 * entries exist before the ad flow starts; the location callback may later update the stored city.
 * The ad request is made either at once or after the user agrees in the dialog. Both showAd and
 * showErrorToast end in setAdList, which picks the image and starts the countdown, and the
 * countdown and the skip button both go through the isLeave flag.
 */
package cn.syrivo.tickets.activity.impl;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.iview.ISplashView;
import cn.syrivo.tickets.bean.AdBean;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.response.RepAdBean;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.custom.AlertDialogPrivacyAgree;
import cn.syrivo.tickets.presenter.impl.SplashPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ISplashPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.BaiDuLBSManager;
import cn.syrivo.tickets.utils.SharePrefUtil;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SplashActivity extends ParentActivity implements ISplashView, View.OnClickListener {
    // 广告图片
    private ImageView mSplashLlt;
    // 跳过
    private TextView mSkip;

    private AlertDialogPrivacyAgree mPrivacyDialog;
    private ISplashPresenter mISplashPresenter;

    private List<AdBean> mAdList;
    private CityEntity city;
    private ShowCity mShowCity;

    private BaiDuLBSManager baiDuLBSManager;//百度定位

    /**
     * Set to true right before the single startActivity call, by whichever of the countdown or the
     * skip button gets there first. The other then sees it and does nothing.
     */
    private boolean isLeave = false;
    Runnable mTimer;
    private Handler handler = new Handler() {
    };
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When FLAG_ACTIVITY_BROUGHT_TO_FRONT is set, the activity finishes without a layout,
        // location lookup, presenter or countdown.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            initState();
            initView();
            initLocation();
            mISplashPresenter = new SplashPresenterImpl(this);
            initData();
        }
    }

    private void initView() {
        mSplashLlt = (ImageView) findViewById(R.id.splash__llt);
        mSkip = (TextView) findViewById(R.id.activity_splash__skip);
        mSkip.setOnClickListener(this);
    }

    public void setWindowStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void dealStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = statusBarHeight;
            view.setLayoutParams(lp);
        }
    }

    private void initData() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // The listener applies the default insets, then zeroes only the top one while keeping
            // left, right and bottom, so content is not pushed below the status bar.
            // requestApplyInsets makes a new insets pass run with it.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                @TargetApi(20)
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        mPrivacyDialog = new AlertDialogPrivacyAgree(this);
        mPrivacyDialog.setListener(new AlertDialogPrivacyAgree.OnClickButtonListener() {
            @Override
            public void onAgreeButton() {
                mISplashPresenter.getAd();
            }

            @Override
            public void onUnAgreeButton() {
                finish();
            }
        });
        // When isShow() is true, the ad request waits for the agree button, and refusing finishes
        // the splash, so no ad, countdown or MainActivity follows. Otherwise the ad is requested
        // at once.
        if (mPrivacyDialog.isShow()) {
            mPrivacyDialog.show();
        } else {
            mISplashPresenter.getAd();
        }
    }

    private void initLocation() {
        // Falls back to 上海市 with id 310100 when nothing is stored. The city is saved back on every
        // launch, while show_city below is saved only when it was missing.
        city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", this);
        if (city == null) {
            city = new CityEntity();
            city.setCityName("上海市");
            city.setCityId("310100");
        }
        SharePrefUtil.save("txpcConfig", "city", city, this);
        Log.d("city", city.toString());

        mShowCity = (ShowCity) SharePrefUtil.get("txpcConfig", "show_city", this);
        if (mShowCity == null) {
            mShowCity = new ShowCity();
            mShowCity.setName("上海市");
            mShowCity.setConfigId("310100");
            SharePrefUtil.save("txpcConfig", "show_city", mShowCity, this);
        }

        baiDuLBSManager = new BaiDuLBSManager(this);
        baiDuLBSManager.setListener(new BaiDuLBSManager.OnGetCityListener() {
            @Override
            public void getCity(BaiDuLBSManager.BaiDuCity baiduCity) {
                city.setCityLocName(baiduCity.getCity());
                // openLocation is true only when a located name exists and differs from the chosen
                // city: chosen 上海市 and located 北京市 gives true, while located 上海市 or an empty name
                // gives false. Latitude and longitude are stored as strings.
                city.setOpenLocation(!TextUtils.isEmpty(city.getCityLocName()) &&
                        !city.getCityName().equals(city.getCityLocName()));
                city.setLat("" + baiduCity.getLatitude());
                city.setLon("" + baiduCity.getLongitude());
                city.setUseLanAndLon(!TextUtils.isEmpty(city.getCityLocName()));
                // 保存访问的城市 和定位的城市
                SharePrefUtil.save("txpcConfig", "city", city, SplashActivity.this);
            }
        });
        baiDuLBSManager.start();
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    private void initFirstDot() {

    }

    private void initListener() {

    }

    @Override
    public void showErrorToast(String errorMsg) {
        setAdList(null);
    }

    @Override
    public void showAd(RepAdBean bean) {
        setAdList(bean.getList());
    }

    private void setAdList(List<AdBean> list) {
        mAdList = list;
        // A null list from the error path and an empty list both fall back to the bundled splash
        // image. Otherwise only the first ad is shown, and it gets a click listener only when its
        // id is non-null.
        if (mAdList != null && mAdList.size() > 0) {
            Glide.with(this).load(mAdList.get(0).getImg()).into(mSplashLlt);
            if (mAdList.get(0).getId() != null) {
                mSplashLlt.setOnClickListener(this);
            }
        } else {
            mSplashLlt.setImageResource(R.mipmap.splash);
        }
        // Reached on both paths, so the countdown starts whether the ad request succeeded or
        // failed.
        mSkip.setVisibility(View.VISIBLE);
        startCountDownTime();
    }

    private void startCountDownTime() {
        mTimer = new Runnable() {
            // post runs the first step at once: 6 drops to 5 and shows "跳过 5". Each following
            // second shows 4, 3, 2 and 1, and the step about five seconds after the start reaches
            // 0 and opens MainActivity without rescheduling.
            int currentDelayTime = 6;

            @Override
            public void run() {
                currentDelayTime--;
                if (currentDelayTime <= 0) {
                    if (!isLeave) {
                        isLeave = true;
                        startActivity(MainActivity.class, true);
                    }
                } else {
                    handler.postDelayed(mTimer, 1000);
                    mSkip.setText("跳过 " + currentDelayTime);
                }
            }
        };
        handler.post(mTimer);
    }

    private void addDot() {

    }

    private View getPageView(String imagePath) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(imagePath).into(imageView);
        return imageView;
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending post, so a countdown still running cannot open
        // MainActivity after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_splash__skip:
                if (!AppUtils.isFastDoubleClick()) {
                    // Shares the isLeave check with the countdown, so a skip near the timer's end
                    // still opens MainActivity only once.
                    if (!isLeave) {
                        isLeave = true;
                        startActivity(MainActivity.class, true);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng's MobclickAgent is notified of each pause here and each resume below, keeping its
        // session tracking paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
