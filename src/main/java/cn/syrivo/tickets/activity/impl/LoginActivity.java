/*
 * Login screen. It reloads the last saved phone number each time it starts. Before it hands the
 * phone and password to a login presenter, it checks that the agreement toggle is on and that both
 * inputs pass local checks. The login button and the keyboard's done key take the same path. The
 * presenter reports back through afterLogin and the progress-dialog methods. The forgot-password
 * and register screens are started for a result under one request code, and a result of 1 from
 * either is passed up to this screen's caller before it closes.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.ILoginView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.event.MineEvent;
import cn.syrivo.tickets.presenter.impl.LoginPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ILoginPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends ParentActivity implements View.OnClickListener,
        ILoginView, TextView.OnEditorActionListener {

    private EditText mLoginPhone;
    private EditText mLoginPwd;
    private TextView mLoginLogin;
    private TextView mForget;

    private ILoginPresenter mLoginPresenter;
    private String mPhone;
    private String mPwd;
    /**
     * Read from the is_prifex_activity extra, default true; goToBackOrMainActivity uses it to
     * decide whether closing also sets result 1.
     */
    private boolean isHasPrifex;
    private ImageView mUseRuleSelect;
    private TextView mTXPCRult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        Intent intent = getIntent();
        //设置沉浸式主题
        immerseTheme(R.color.selected_color);
        initView();
        initTitle(intent, getString(R.string.login), getString(R.string.txpc_register));
        isHasPrifex = intent.getBooleanExtra("is_prifex_activity", true);
        // The presenter gets this activity as its view, so login results come back through
        // afterLogin below.
        mLoginPresenter = new LoginPresenterImpl(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mLoginPhone = (EditText) findViewById(R.id.login_phone_edit);
        mLoginPwd = (EditText) findViewById(R.id.login_pwd_edit);
        mLoginLogin = (TextView) findViewById(R.id.login_login);
        mForget = (TextView) findViewById(R.id.forget_password);
        mLoginPhone.setOnClickListener(this);
        mLoginPwd.setOnClickListener(this);
        mLoginLogin.setOnClickListener(this);
        mForget.setOnClickListener(this);
        //密码输入框按键盘完成键时登入
        mLoginPwd.setOnEditorActionListener(this);
        //初始化选择用户协议
        mUseRuleSelect = (ImageView) findViewById(R.id.activity_login__use_rule_select);
        mUseRuleSelect.setOnClickListener(this);
        //设置默认选择
        mUseRuleSelect.setSelected(true);
        //设置登入按钮的选中状态
        mLoginLogin.setSelected(true);
        //查看用户协议
        mTXPCRult = (TextView) findViewById(R.id.activity_login__txpc_rule);
        // At this point the agreement toggle and the login button are both selected; later the
        // button's selected state is only changed together with the toggle.
        mTXPCRult.setOnClickListener(this);
    }

    /**
     * 初始化数据(读取保存的用户名)
     */
    private void initData() {
        //读取保存的用户名
        mPhone = SharePrefUtil.getString("txpcConfig", "USER"
                , "", this);
        // With nothing stored under USER the default is an empty string, which clears whatever the
        // field held.
        mLoginPhone.setText(mPhone);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart, returning from another screen resets the phone field to
        // the stored value and drops any unsaved edit.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:
                goToForgetActivity();
                break;
            case R.id.login_login:
                // The keyboard is hidden before any check, so it closes even when consent or
                // validation fails.
                hideInput();
                //登入时候先判断是否同意服务协议
                if (!mLoginLogin.isSelected()) {
                    ToastUtils.showShortToast("请先授权并同意隐私政策");
                    // Leaving the switch here skips validation, so no login request is sent
                    // without consent.
                    break;
                }
                //判断当前的输入
                if (validatePhoneAndPwd()) {
                    //调用登入接口
                    mLoginPresenter.login(mPhone, mPwd);
                }
                break;
            case R.id.activity_login__use_rule_select:
                // The login button's selected state is what both login paths test as consent, so
                // it is kept equal to the toggle after every tap.
                mUseRuleSelect.setSelected(!mUseRuleSelect.isSelected());
                //设置登入按钮的选中状态
                mLoginLogin.setSelected(mUseRuleSelect.isSelected());
                break;

            case R.id.activity_login__txpc_rule:
                // Taps that AppUtils counts as a fast double click are ignored, so the agreement
                // page is not opened twice.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (!TextUtils.isEmpty("https://m.tickets.example/PrivacyPolicy.html")) {
                    Intent ruleActivity = new Intent(this, WebActivity.class);
                    ruleActivity.putExtra("web_url", "https://m.tickets.example/PrivacyPolicy.html");
                    ruleActivity.putExtra("link_type", "1");
                    ruleActivity.putExtra("title", "星河影讯用户协议及隐私政策");
                    startActivity(ruleActivity);
                }
                break;
            case R.id.base_back_layout:
                // Back takes the same exit as a successful login, so with isHasPrifex true,
                // leaving without logging in also sets result 1.
                goToBackOrMainActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转忘记密码activity
     */
    private void goToForgetActivity() {
        Intent intent = new Intent(this, ForgetActivity.class);
        // The register screen uses the same request code, so onActivityResult handles both screens
        // alike.
        startActivityForResult(intent, ConstansUtil.LOGIN_REQUEST_CODE);
    }


    /**
     * 对输入的手机号和密码进行验证
     */
    private boolean validatePhoneAndPwd() {
        // Both values are trimmed, so leading or trailing spaces in the password never reach the
        // presenter. They are saved in fields that the callers then pass to login.
        mPhone = mLoginPhone.getText().toString().trim();
        mPwd = mLoginPwd.getText().toString().trim();
        // Only 10 to 15 digits with nothing else are accepted. For example, "12345678901" passes,
        // while "123-4567" and "123456789" fail.
        String reg = "^\\d{10,15}$";
        // The checks run in order: empty phone, then empty password, then format. Only the first
        // failure is shown.
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.showShortToast("密码不能为空");
        } else if (!mPhone.matches(reg)) {
            ToastUtils.showShortToast("手机号错误");
        } else {
            return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInput();
    }

    @Override
    public void afterLogin(String resultCode, String msg, BaseBean response) {


        // "0" is success, "100" and "200" show the message from the presenter, and any other code
        // is ignored without feedback.
        switch (resultCode) {
            case "0":
                ToastUtils.showShortToast("登录成功");
                // The event is posted and the result is set before the screen closes, so listeners
                // and the caller both learn of the login.
                EventBus.getDefault().post(new MineEvent());
                //告诉我的界面当前已登入,需要请求用户信息
                setResult(1, null);
                //移除电影卡列表信息和电影卡请求时间
                SharePrefUtil.putString("txpcConfig", "movie_card_msg", "", this);
                // Both movie-card keys are overwritten with empty strings rather than removed.
                SharePrefUtil.putString("txpcConfig", "movie_card_msg_pre_time", "", this);
                //返回上一个activity
                goToBackOrMainActivity();
                break;
            case "100":
                ToastUtils.showShortToast(msg);
                break;

            case "200":
                ToastUtils.showShortToast(msg);
                break;

            default:
                break;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 1 under LOGIN_REQUEST_CODE counts. It is passed on and the screen closes
        // whatever isHasPrifex holds.
        if (resultCode == 1) {

            switch (requestCode) {

                case ConstansUtil.LOGIN_REQUEST_CODE:

                    setResult(1);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void goToNextActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, ConstansUtil.LOGIN_REQUEST_CODE);

    }

    /**
     * Both branches finish. They differ only in whether result 1 is reported.
     */
    void goToBackOrMainActivity() {
        if (isHasPrifex) {
            setResult(1);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed by returning true. Other editor actions return false
        // and keep their default handling. Unlike the button path, this one does not call
        // hideInput.
        boolean deal = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            //登入前先判断是否同意服务协议
            if (!mLoginLogin.isSelected()) {
                ToastUtils.showShortToast("请先授权并同意隐私政策");
            } else if (validatePhoneAndPwd()) {
                //调用登入接口
                mLoginPresenter.login(mPhone, mPwd);
            }
            deal = true;
        }
        return deal;
    }


}
