/*
 * Runs the password reset screen, where the user gives a phone number, a picture captcha, an SMS
 * code and the new password twice. On start, the phone field is filled from shared preferences and
 * a captcha is requested. The SMS button checks the phone and the captcha text, then asks the
 * presenter for an SMS code tied to the captcha's uid. Submitting checks all fields and calls
 * requestRetrievePWD. On success, the phone is saved and a login is requested, and afterLogin
 * decides whether the screen closes.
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
import cn.syrivo.tickets.activity.iview.IForgetView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.CaptchaInfo;
import cn.syrivo.tickets.custom.SMSButton;
import cn.syrivo.tickets.presenter.impl.ForgetPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IForgetPresenter;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

public class ForgetActivity extends ParentActivity implements View.OnClickListener, SMSButton.SMSOnClickListener, IForgetView, TextView.OnEditorActionListener {
    private EditText forget_phone_edit, forget_pwd_edit, forget_second_pwd_edit,register_code_edit,verify_code_edit;
    private TextView forget_password;
    private SMSButton smsButton;
    private Intent intent;
    private ImageView verify_code_img;
    /**
     * Filled from the edit fields by validatePhoneAndPwd and onClick(); mPhone starts as the saved
     * number from preferences.
     */
    String mPhone, mPwd, mPwd2, smsCode,verifyCode;
    /**
     * Returned by validate(); the SMS click handler sets it false on each rejected input.
     */
    private boolean isValidate = false;
    private IForgetPresenter presenter;
    /**
     * The last captcha accepted by showCaptcha; its uid must go with the SMS request so the typed
     * picture code can be matched.
     */
    private CaptchaInfo mCaptchaInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_new);
        intent = getIntent();
        immerseTheme(R.color.selected_color);
        initView();
        // Read from the "txpcConfig" preferences under key "USER", defaulting to empty;
        // forgetPassWord writes the same key.
        mPhone = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        // Created before initData, because initData calls presenter.getCaptcha.
        presenter = new ForgetPresenterImpl(this);
        initData();

    }

    public void initView() {
        initTitle(intent, getString(R.string.forget_password), null);
        forget_phone_edit = (EditText) findViewById(R.id.forget_phone_edit);
        forget_pwd_edit = (EditText) findViewById(R.id.forget_pwd_edit);
        forget_second_pwd_edit = (EditText) findViewById(R.id.forget_second_pwd_edit);
        verify_code_edit=(EditText)findViewById(R.id.verify_code_edit);
        forget_password = (TextView) findViewById(R.id.forget_password);
        register_code_edit=(EditText)findViewById(R.id.register_code_edit);
        verify_code_img=(ImageView) findViewById(R.id.verify_code_img);
        verify_code_img.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        forget_second_pwd_edit.setOnEditorActionListener(this);
        smsButton = (SMSButton) findViewById(R.id.register_code_btn);
        smsButton.setDelayText("等", "秒");
        smsButton.setSMSOnClickListener(this);

    }



    private void initData() {
        forget_phone_edit.setText(mPhone);
        // A captcha is fetched at once so mCaptchaInfo is usually set before the user asks for an
        // SMS code.
        presenter.getCaptcha();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:
                if (validatePhoneAndPwd()) {
                    presenter.requestRetrievePWD(mPhone, smsCode, mPwd);
                }
                break;
            case R.id.verify_code_img:
                /**获取验证码**/
                presenter.getCaptcha();
                break;
        }
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public boolean validate() {

        return isValidate;
    }

    /**
     * Reads and trims all four fields, then checks them in order: phone empty, SMS code empty,
     * password empty, second password empty, passwords differ, phone format. The first failure
     * shows a toast and returns false. For example, phone "12345" with everything else valid fails
     * only at the last check.
     */
    private boolean validatePhoneAndPwd() {
        boolean valid = false;
        mPhone = forget_phone_edit.getText().toString().trim();
        mPwd = forget_pwd_edit.getText().toString().trim();
        mPwd2 = forget_second_pwd_edit.getText().toString().trim();
        smsCode=register_code_edit.getText().toString().trim();
        // Accepts 10 to 15 digits only, so "12345678901" passes while a leading "+" or a space
        // inside fails.
        String reg = "^\\d{10,15}$";
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShortToast("验证码不能为空");
        }else if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.showShortToast("密码不能为空");
        } else if (TextUtils.isEmpty(mPwd2)) {
            ToastUtils.showShortToast("二次密码不能为空");
        } else if (!mPwd.equals(mPwd2)) {
            ToastUtils.showShortToast("两次输入密码不相同");
        } else if (!mPhone.matches(reg)) {
            ToastUtils.showShortToast("手机号错误");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick() {
        mPhone = forget_phone_edit.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showShortToast("请输入手机号");
            isValidate = false;
        } else {
            String reg = "^\\d{10,15}$";
            if (!mPhone.matches(reg)) {
                ToastUtils.showShortToast("手机号错误");
                isValidate = false;
            } else {
                verifyCode=verify_code_edit.getText().toString().trim();
                if(TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showShortToast("图形验证码不能为空");
                    isValidate = false;
                }else if (mCaptchaInfo == null) {
                    // No captcha has arrived yet, so one is fetched again instead.
                    presenter.getCaptcha();
                    isValidate = false;
                }else {
                    // This path leaves isValidate unchanged.
                    presenter.requestSMSCode(mPhone,verifyCode,mCaptchaInfo.getUid());
                }
            }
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
    public void getSMSCode() {
        smsButton.resetBtn();
    }

    @Override
    public void getSMSCodeFail(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void forgetPassWord() {
        ToastUtils.showShortToast("修改成功");
        // The reset number is saved so the next visit prefills it, then a login is tried with the
        // new password.
        SharePrefUtil.putString("txpcConfig", "USER", mPhone, this);
        presenter.login(mPhone, mPwd);
    }

    @Override
    public void forgetPassWordFail(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void afterLogin(String resultCode, String msg, BaseBean response) {
        // Code "0" returns result 1 and closes the screen. "100" and "200" show the server message
        // and close. Any other code leaves the screen open.
        switch (resultCode) {
            case "0":
                ToastUtils.showShortToast("登录成功");
                setResult(1, null);
                finish();
                break;
            case "100":
            case "200":
                ToastUtils.showShortToast(msg);
                finish();
                break;
        }
    }
    @Override
    public void showCaptcha(CaptchaInfo info) {
        // A null captcha or one without an image is ignored, keeping the previous mCaptchaInfo and
        // image.
        if (info != null && info.getImage() != null) {
            mCaptchaInfo = info;
            // The image arrives as Base64 text, which is decoded to bytes and then to a bitmap.
            byte[] decodedString = Base64.decode(info.getImage(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            verify_code_img.setImageBitmap(decodedByte);
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key on the second password field submits like the button and consumes the
        // event; other actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (validatePhoneAndPwd()) {
                presenter.requestRetrievePWD(mPhone, smsCode, mPwd);
            }
            return true;
        }
        return false;
    }
}
