/*
 * Registration screen. It asks the presenter for a captcha image at startup. The SMS button checks
 * the phone number and captcha before requesting a code. The register button, or Done on the
 * password field, validates all four inputs and submits them. When the presenter reports success,
 * the screen logs in with the same phone and password and finishes with result 1. An agreement
 * toggle, mirrored in the register button's selected state, must be on before any submit goes
 * through.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IRegisterView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.CaptchaInfo;
import cn.syrivo.tickets.custom.SMSButton;
import cn.syrivo.tickets.presenter.impl.RegisterPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IRegisterPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ToastUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends ParentActivity implements View.OnClickListener, SMSButton.SMSOnClickListener,
        IRegisterView, TextView.OnEditorActionListener {

    private EditText register_phone_edit;
    private EditText register_pwd_edit;
    private TextView register_register;
    private EditText register_code_edit;
    private SMSButton smsButton;
    private EditText verify_code_edit;
    private TextView register_code_text;
    /**
     * The launching intent, passed to initTitle for its prefix extra.
     */
    private Intent intent;
    private String mPhone;
    private String mPwd;
    private String smsCode;
    private String verifyCode;
    private TextView mTXPCRult;
    private ImageView mUseRuleSelect;
    private ImageView verify_code_img;

    private IRegisterPresenter presenter;
    /**
     * The latest captcha shown; its uid is sent with the SMS request. Each non-null captcha with
     * an image replaces it.
     */
    private CaptchaInfo mCaptchaInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        intent = this.getIntent();
        immerseTheme(R.color.selected_color);
        initView();
        // The presenter is built after initView so verify_code_img exists when showCaptcha draws
        // the captcha.
        presenter = new RegisterPresenterImpl(this);
        presenter.getCaptcha();
    }

    public void initView() {
        // A null next hides the right side of the header.
        initTitle(intent, this.getString(R.string.txpc_register), null);
        register_phone_edit = ((EditText) findViewById(R.id.register_phone_edit));
        register_code_edit = ((EditText) findViewById(R.id.register_code_edit));
        register_pwd_edit = ((EditText) findViewById(R.id.register_pwd_edit));
        verify_code_edit = ((EditText) findViewById(R.id.verify_code_edit));
        verify_code_img = ((ImageView) findViewById(R.id.verify_code_img));
        register_register = ((TextView) findViewById(R.id.register_register));
        register_code_text = ((TextView) findViewById(R.id.register_code_text));
        register_code_text.setText(this.getString(R.string.txpc_phone_code));

        verify_code_img.setOnClickListener(this);
        register_register.setOnClickListener(this);

        // Pressing Done on the password keyboard submits through onEditorAction.
        register_pwd_edit.setOnEditorActionListener(this);


        smsButton = (SMSButton) findViewById(R.id.register_code_btn);
        smsButton.setDelayText("等", "秒");
        smsButton.setSMSOnClickListener(this);
        mUseRuleSelect = (ImageView) findViewById(R.id.activity_register__use_rule_select);
        mUseRuleSelect.setOnClickListener(this);
        // The agreement starts accepted and the register button starts selected; the onClick
        // toggle keeps the two in step.
        mUseRuleSelect.setSelected(true);
        register_register.setSelected(true);
        mTXPCRult = (TextView) findViewById(R.id.activity_register__txpc_rule);
        mTXPCRult.setOnClickListener(this);
    }

    @Override
    public void goToNextActivity() {

    }

    /**
     * Stores the trimmed inputs in fields that requestRegister and the later login read. Checks
     * run in order and stop at the first failure, which shows its own toast. For example, phone
     * "12345" passes the empty check but fails the 10–15 digit pattern.
     */
    private boolean validatePhoneAndPwd() {
        boolean valid = false;
        mPhone = register_phone_edit.getText().toString().trim();
        mPwd = register_pwd_edit.getText().toString().trim();
        smsCode = register_code_edit.getText().toString().trim();
        verifyCode = verify_code_edit.getText().toString().trim();
        // Only 10 to 15 ASCII digits match; a leading plus sign or inner spaces fail.
        String reg = "^\\d{10,15}$";
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShortToast("图形验证码不能为空");
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShortToast("验证码不能为空");
        } else if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.showShortToast("密码不能为空");
        } else if (!mPhone.matches(reg)) {
            ToastUtils.showShortToast("手机号错误");
        } else
            valid = true;
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_register:
                // The register button's selected state is the agreement flag.
                if (!register_register.isSelected()) {
                    ToastUtils.showShortToast("请先授权并同意隐私政策");
                    return;
                }
                if (validatePhoneAndPwd()) {
                    presenter.requestRegister(mPhone, smsCode, mPwd);
                }
                break;
            //是否同意隐私政策和用户协议
            case R.id.activity_register__use_rule_select:
                // Flips the agreement icon and copies its new state onto the register button.
                mUseRuleSelect.setSelected(!mUseRuleSelect.isSelected());
                register_register.setSelected(mUseRuleSelect.isSelected());
                break;
            //隐私政策
            case R.id.activity_register__txpc_rule:
                // The fast double-click check stops rapid taps from opening the policy page twice.
                if (!AppUtils.isFastDoubleClick() && !TextUtils.isEmpty("https://m.ticketapp.example/PrivacyPolicy.html")) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("web_url", "https://m.ticketapp.example/PrivacyPolicy.html");
                    intent.putExtra("link_type", "1");
                    intent.putExtra("title", "星影票务用户协议及隐私政策");
                    startActivity(intent);
                }
                break;
            case R.id.verify_code_img:
                // Tapping the image requests a fresh captcha, which replaces mCaptchaInfo through
                // showCaptcha.
                presenter.getCaptcha();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Uses the progress dialog created in ParentActivity.onCreate.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void afterLogin(String resultCode, String msg, BaseBean response) {
        // "0" means success, and "100" or "200" show the server message; any other code produces
        // no feedback.
        switch (resultCode) {
            case "0":
                ToastUtils.showShortToast("登录成功");
                // Result code 1 with no data tells the caller that the user is now logged in.
                this.setResult(1, null);
                this.finish();
                break;
            case "100":
            case "200":
                ToastUtils.showShortToast(msg);
                break;
        }
    }

    @Override
    public void getSMSCode() {
        smsButton.resetBtn();
    }

    @Override
    public void registerSuccess() {
        ToastUtils.showShortToast(this.getString(R.string.register_success));
        // Logs in with the phone and password captured by validatePhoneAndPwd; the outcome arrives
        // in afterLogin.
        presenter.login(mPhone, mPwd);
    }

    @Override
    public void showCaptcha(CaptchaInfo info) {
        // A null info or image keeps the previous captcha picture and mCaptchaInfo.
        if (info != null && info.getImage() != null) {
            mCaptchaInfo = info;
            // The image arrives as Base64 text. If the decoded bytes are not a valid image,
            // decodeByteArray returns null and the image view is cleared.
            byte[] decodedString = Base64.decode(info.getImage(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            verify_code_img.setImageBitmap(decodedByte);
        }
    }

    @Override
    public void onFail(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    /**
     * Returned by validate(); onClick() sets it false whenever one of its checks fails.
     */
    private boolean isValidate = false;

    @Override
    public boolean validate() {
        return isValidate;
    }

    /**
     * SMS button callback. It checks the phone is present and matches the pattern, then that
     * captcha text was typed, then that a captcha has been received, and only then requests the
     * code.
     */
    @Override
    public void onClick() {
        mPhone = register_phone_edit.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showShortToast("请输入手机号");
            isValidate = false;
        } else {
            String reg1 = "^\\d{10,15}$";
            if (!mPhone.matches(reg1)) {
                ToastUtils.showShortToast("手机号错误");
                isValidate = false;
            } else {
                verifyCode = verify_code_edit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showShortToast("图形验证码不能为空");
                    isValidate = false;
                } else {
                    // mCaptchaInfo is null until a captcha arrives, so the SMS request waits for it.
                    if (mCaptchaInfo == null) {
                        ToastUtils.showShortToast("请先获取图形验证码");
                        isValidate = false;
                        return;
                    }
                    presenter.requestSMSCode(mPhone, verifyCode, mCaptchaInfo.getUid());
                }
            }
        }
    }

    /**
     * Only IME_ACTION_DONE is handled. Returning true marks it consumed, whatever the validation
     * outcome; other actions fall through to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!register_register.isSelected()) {
                ToastUtils.showShortToast("请先授权并同意隐私政策");
            } else if (validatePhoneAndPwd()) {
                presenter.requestRegister(mPhone, smsCode, mPwd);
            }
            handled = true;
        }
        return handled;
    }
}
