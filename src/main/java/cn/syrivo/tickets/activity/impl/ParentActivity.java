/*
 * Base screen that most activities extend. It sets up a shared progress dialog and loading dialog,
 * and reports pause and resume to the analytics agent. It builds a common title bar through a
 * family of initTitle overloads that all feed into the five-argument String version. That version
 * binds the header views, calls backPrefixActivity for the left button, and calls the abstract
 * goToNextActivity for the right one. It also switches status and navigation bar styling, and
 * requests runtime permissions by index into a fixed list. When a permission is refused, it can
 * send the user to the app's system settings page.
 */
package cn.syrivo.tickets.activity.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.base.BaseActivity;
import cn.syrivo.tickets.base.ViewManager;
import cn.syrivo.tickets.custom.CustomDialog;
import cn.syrivo.tickets.custom.LoadingDialog;
import cn.syrivo.tickets.utils.SystemBarTintManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity父类
 */

@SuppressLint("WrongConstant")
public abstract class ParentActivity extends BaseActivity {
    /**
     * prifex的key值
     */
    public static final String PRIFEX_KEY = "prifex";
    /**
     * 当前Activity的名称
     */
    public static final String MIDDLE_KEY = "middle";
    public static final String IS_PRIFEX_KEY = "is_prifex_activity";

    /**
     * Created in onCreate and dismissed in onDestroy, so subclasses can use both dialogs any time
     * after calling super.onCreate.
     */
    protected CustomDialog customDialog;
    protected LoadingDialog loadingDialog;
    /**
     * 默认返回按钮设置
     */
    private LinearLayout mPrifexLayout;
    /**
     * The header view fields are assigned only inside the five-argument initTitle and are null
     * until it runs.
     */
    private TextView mPrifex;
    /**
     * 中间文本
     */
    private TextView mMiddle;
    private LinearLayout mNextLayout;
    private TextView mNext;
    private ImageView mNextImg;

    /**
     * Holds the most recent dialog built by showDialogTipUserGoToAppSetting; each call replaces
     * it.
     */
    protected AlertDialog peimissionDialog;
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    /**
     * These codes equal positions in requestPermissions: 0 is CAMERA, 1 is WRITE_EXTERNAL_STORAGE
     * and 4 is CALL_PHONE, so they can be passed to askPermissions as indices.
     */
    public static final int CODE_CAMERA = 0;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 1;
    public static final int CODE_CALL_PHONE = 4;
    protected static final int CODE_REQUEST_PERMISSION = 19;
    protected static final int CODE_REQUEST_ASKPERMISSION = 20;
    /**
     * Order matters, because askPermissions selects entries by position; reordering changes which
     * permission each index requests.
     */
    private static final String[] requestPermissions = {PERMISSION_CAMERA, PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_READ_PHONE_STATE, PERMISSION_CALL_PHONE,
            PERMISSION_ACCESS_COARSE_LOCATION, PERMISSION_ACCESS_FINE_LOCATION};
    /**
     * Filled by askPermissions with the permissions actually requested and the caller's matching
     * titles, kept for handling the result later.
     */
    private String[] askPermissionList;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialogs are built after super.onCreate so the activity is initialised as their context.
        customDialog = new CustomDialog(this);
        loadingDialog = new LoadingDialog(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the shared ViewManager before its dialogs are closed.
        ViewManager.getInstance().finishActivity(this);
        if (null != customDialog) {
            customDialog.dismiss();
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 初始化头部
     *
     * @param intent
     * @param middle 中间标题
     * @param next   右侧文字
     */
    public void initTitle(Intent intent, String middle, String next) {
        // With no intent there is no prefix extra, so an empty prefix, no right icon (-1) and
        // finish-on-back are used.
        if (intent == null) {
            this.initTitle("", middle, next, -1, true);
        } else {
            // The prefix comes from the PRIFEX_KEY extra; the four-argument overload then supplies
            // -1 for the right icon.
            String prifex = intent.getStringExtra(PRIFEX_KEY);
            this.initTitle(prifex, middle, next, true);
        }
    }

    public void initTitle(Intent intent, String middle, String next, boolean isNeedResolve) {
        if (intent == null) {
            this.initTitle("", middle, next, -1, isNeedResolve);
        } else {
            String prifex = intent.getStringExtra(PRIFEX_KEY);
            this.initTitle(prifex, middle, next, isNeedResolve);
        }
    }

    public void initTitle(Intent intent, String middle, String next, int nextID, boolean isNeedResolve) {
        if (intent == null) {
            this.initTitle("", middle, next, nextID, isNeedResolve);
        } else {
            String prifex = intent.getStringExtra(PRIFEX_KEY);
            this.initTitle(prifex, middle, next, nextID, isNeedResolve);
        }
    }

    /**
     * 初期化头部
     *
     * @param prifex
     * @param middle 中间标题
     * @param next   右侧文字
     */
    public void initTitle(String prifex, String middle, String next) {
        this.initTitle(prifex, middle, next, -1, true);
    }

    public void initTitle(String prifex, String middle, String next, boolean isNeedResolve) {
        this.initTitle(prifex, middle, next, -1, isNeedResolve);
    }

    /**
     * Looks up the header views on every call. nextID of -1 hides the right icon, a null next
     * hides the whole right area, and a null middle leaves the title text unchanged. isNeedResolve
     * controls whether the back button finishes the activity.
     */
    public void initTitle(String prifex, String middle, String next, int nextID, final boolean isNeedResolve) {
        // 返回按钮固定显示"返回"
        prifex = "返回";
        mPrifexLayout = (LinearLayout) findViewById(R.id.base_back_layout);
        mPrifex = (TextView) findViewById(R.id.base_back_view_name);
        mPrifexLayout.setVisibility(View.VISIBLE);
        mPrifexLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The subclass hook runs first. The activity is finished and the keyboard hidden
                // only when isNeedResolve is true; otherwise the subclass must handle going back
                // itself.
                backPrefixActivity();
                if (isNeedResolve) {
                    finish();
                    hideInput();
                }
            }
        });
        if (!TextUtils.isEmpty(prifex)) {
            mPrifex.setText(prifex);
            mPrifex.setVisibility(View.VISIBLE);
        } else {
            mPrifex.setVisibility(View.INVISIBLE);
        }
        mMiddle = (TextView) findViewById(R.id.title_title);
        if (middle != null) {
            mMiddle.setText(middle);
        }
        mNextLayout = (LinearLayout) findViewById(R.id.base_city_layout);
        mNext = (TextView) findViewById(R.id.base_movie_city_text);
        mNextImg = (ImageView) findViewById(R.id.base_right_img);
        // Example: nextID -1 with next "筛选" hides the icon but still shows and wires the right
        // text.
        if (nextID != -1) {
            mNextImg.setImageResource(nextID);
        } else
            mNextImg.setVisibility(View.GONE);
        // Only a non-null next makes the right area visible and clickable, so goToNextActivity is
        // reachable from the header only in that case.
        if (next != null) {
            mNextLayout.setVisibility(View.VISIBLE);
            mNext.setText(next);
            mNextLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    goToNextActivity();
                    hideInput();
                }

            });
        } else {
            mNextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs initTitle to have run first, since mMiddle is assigned only there. The size passed to
     * setTextSize is in sp.
     */
    public void setTitle(String text, float size) {
        mMiddle.setText(text);
        mMiddle.setTextSize(size);
    }

    /**
     * Called by the right header button after a subclass passes a non-null next to initTitle.
     */
    public abstract void goToNextActivity();

    /**
     * Empty default, run on every back click before any finish; subclasses override it to act on
     * back.
     */
    public void backPrefixActivity() {
    }

    /**
     * 收起小键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches no view consumed, so a tap on empty space
        // dismisses the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Needs a focused view that is attached to a window, because the keyboard is hidden by
            // that view's window token.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置导航栏样式
     */
    public void showBarColor() {
        // On KitKat and later, makes the status bar translucent and tints it with selected_color;
        // older versions are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.selected_color);
        }
    }

    /**
     * 设置沉浸式顶部状态栏
     */
    @Override
    public void immerseTheme_IMG() {
        // The translucent flag set here is cleared again on Lollipop and later, which use
        // transparent system bar colours instead. On 4.4 the flag stays and the tint manager
        // paints the bar transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            // Lets content draw under the status and navigation bars while keeping a stable layout
            // when the bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor and setNavigationBarColor take effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            //4.4
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);//状态栏无背景
        }
    }

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags as they
     * are.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume calls are paired so the analytics agent can time each visit to the
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Each index picks an entry of requestPermissions. For example, {0, 4} requests CAMERA and
     * CALL_PHONE. An index outside 0–6 throws ArrayIndexOutOfBoundsException. The result arrives
     * with request code 20.
     */
    public void askPermissions(Integer[] indexPermission, String[] titles) {
        this.titles = titles;
        askPermissionList = new String[indexPermission.length];
        for (int i = 0; i < indexPermission.length; i++) {
            askPermissionList[i] = requestPermissions[indexPermission[i]];
        }
        ActivityCompat.requestPermissions(this, askPermissionList, CODE_REQUEST_ASKPERMISSION);
    }

    /**
     * 提示用户授权并跳转相关
     *
     * @param title
     */
    protected void showDialogTipUserGoToAppSetting(String title) {
        // The title text is inserted into the message. The dialog cannot be dismissed by back or
        // an outside tap, so the user must choose open or cancel.
        peimissionDialog = new AlertDialog.Builder(this)
                .setTitle("权限设置")
                .setMessage("您未允许app" + title + "您可在系统设置中开启")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * 跳转到系统设置中的应用详情页
     */
    protected void goToAppSetting() {
        // Opens this package's detail page in system settings. Request code 19 lets a subclass
        // recognise the return and check permissions again.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, CODE_REQUEST_PERMISSION);
    }
}
