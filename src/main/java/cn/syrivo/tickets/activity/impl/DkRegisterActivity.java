/*
 * Handles registration. The SMS button checks the phone number format before asking the presenter
 * for a code. The register button, or the keyboard's done key on the organization field, runs
 * validatePhoneAndPwd. That method copies every input into fields and checks them in a fixed order
 * before requestRegister gets the copied values. After registerSuccess, the same phone and
 * password are used to log in, and afterLogin closes the screen on code "0".
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.IDKRegisterView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.custom.SMSButton;
import cn.syrivo.tickets.custom.VerifyCode;
import cn.syrivo.tickets.presenter.IDKRegisterPresenter;
import cn.syrivo.tickets.presenter.impl.DKRegisterPresenterImpl;
import cn.syrivo.tickets.utils.MyToastUtils;

public class DkRegisterActivity extends ParentActivity implements IDKRegisterView, SMSButton.SMSOnClickListener, View.OnClickListener, TextView.OnEditorActionListener {
    private EditText dk_register_phone_edit;
    private EditText dk_register_code_edit;
    private EditText dk_register_pwd_edit;
    private EditText dk_register_real_name_edit;
    private EditText dk_register_orgniz_edit;
    private SMSButton smsButton;
    private Intent intent;
    // 手机号码
    private String mPhone;
    // 密码
    private String mPwd;
    // 短信验证码
    private String smsCode;
    private IDKRegisterPresenter presenter;
    private TextView dk_register_register;
    /**
     * False until an SMS-button tap passes the phone check, and set back to false by each failed
     * check.
     */
    private boolean isValidate = false;
    private TextView register_code_text;
    private TextView verify_code_refresh;
    private VerifyCode verify_code_img;
    private EditText verify_code_edit;
    /**
     * The picture code the user typed. It is only checked against verify_code_img here and is not
     * sent to requestRegister.
     */
    private String verifyCode;
    private String realName;
    private String orgniz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_register_new);

        // Stored before initView, because initView passes it to initTitle.
        intent = getIntent();
        immerseTheme();
        initView();
        presenter = new DKRegisterPresenterImpl(this);
    }

    public void initView() {
        initTitle(intent, getString(R.string.txpc_dk_register), null);
        dk_register_phone_edit = (EditText) findViewById(R.id.dk_register_phone_edit);
        dk_register_code_edit = (EditText) findViewById(R.id.register_code_edit);
        dk_register_pwd_edit = (EditText) findViewById(R.id.dk_register_pwd_edit);


        // 验证码输入框初始化
        verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);
        verify_code_img = (VerifyCode) findViewById(R.id.verify_code_img);


        dk_register_real_name_edit = (EditText) findViewById(R.id.dk_register_real_name_edit);
        dk_register_orgniz_edit = (EditText) findViewById(R.id.dk_register_orgniz_edit);
        dk_register_register = (TextView) findViewById(R.id.dk_register_register);

        verify_code_refresh = (TextView) findViewById(R.id.verify_code_refresh);
        register_code_text = (TextView) findViewById(R.id.register_code_text);
        register_code_text.setText(getString(R.string.txpc_phone_code));


        //点击 注册
        dk_register_register.setOnClickListener(this);
        verify_code_refresh.setOnClickListener(this);
        // Only the organization field, the last input, submits on the keyboard action.
        dk_register_orgniz_edit.setOnEditorActionListener(this);


        smsButton = (SMSButton) findViewById(R.id.register_code_btn);
        smsButton.setDelayText("等", "秒");
        smsButton.setSMSOnClickListener(this);
    }

    @Override
    public void goToNextActivity() {

    }


    @Override
    public void showProgressDialog(String msg) {
       // customDialog is inherited from ParentActivity.
       customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void getSMSCode() {

    }

    //注册成功
    @Override
    public void registerSuccess() {
        MyToastUtils.showShortToast(this, getString(R.string.register_success));
        // mPhone and mPwd still hold the values copied by the last validatePhoneAndPwd, so login
        // uses the credentials that were just registered.
        presenter.login(mPhone, mPwd);

    }

    @Override
    public void onFail(String errorMsg) {
        MyToastUtils.showShortToast(this, errorMsg);
    }


    //登录结果
    @Override
    public void afterLogin(String resultCode, String msg, BaseBean response) {
        // "0" closes the screen, "100" and "200" show the server message, and any other code does
        // nothing.
        switch (resultCode) {
            case "0":
                MyToastUtils.showShortToast(this, "登录成功");
                finish();
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //注册按钮点击
            case R.id.dk_register_register:
                if (validatePhoneAndPwd()) {
                    // Sends the trimmed values that validatePhoneAndPwd just stored in fields.
                    presenter.requestRegister(mPhone, smsCode, mPwd, realName, orgniz);

                }
                break;

            case R.id.verify_code_refresh:
                // 刷新验证码
                verify_code_img.refresh();
                break;
            default:
                break;
        }
    }


    //手机号是否校验通过
    @Override
    public boolean validate() {
        // Reports the result of the most recent SMS-button phone check; it is false before any
        // tap.
        return isValidate;
    }

    //点击发送短信验证码
    @Override
    public void onClick() {
        // The SMSButton callback, a no-argument overload separate from onClick(View).
        mPhone = this.dk_register_phone_edit.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            MyToastUtils.showShortToast(this, "请输入手机号");
            isValidate = false;
        } else {
            // Accepts only 10 to 15 digits in total. "12345678901" passes, while "123-4567" or a
            // number with a leading "+" fails.
            String rex = "^\\d{10,15}$";
            if (!mPhone.matches(rex)) {
                MyToastUtils.showShortToast(this, "手机号错误");
                isValidate = false;
            } else {
                // 点击了发送验证码按钮
                isValidate = true;
                presenter.requestSMSCode(mPhone);
            }
        }
    }


    /**
     * All six inputs are trimmed and stored in fields before any check, so they are overwritten
     * even when validation fails. Checks stop at the first failure with a single toast, in this
     * order: phone empty, picture code empty, SMS code empty, password empty, picture code
     * mismatch, phone format, name empty, organization empty.
     */
    private boolean validatePhoneAndPwd() {
        boolean isValidatePhoneAndPwd = false;
        mPhone = this.dk_register_phone_edit.getText().toString().trim();
        mPwd = dk_register_pwd_edit.getText().toString().trim();
        smsCode = dk_register_code_edit.getText().toString().trim();
        verifyCode = verify_code_edit.getText().toString().trim();
        realName=dk_register_real_name_edit.getText().toString().trim();
        orgniz=dk_register_orgniz_edit.getText().toString().trim();
        String rex = "^\\d{10,15}$";
        if (TextUtils.isEmpty(mPhone)) {
            MyToastUtils.showShortToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(verifyCode)) {
            MyToastUtils.showShortToast(this, "图形验证码不能为空");
        }else if (TextUtils.isEmpty(smsCode)) {
            MyToastUtils.showShortToast(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(mPwd)) {
            MyToastUtils.showShortToast(this, "密码不能为空");
        }else if (!verify_code_img.isEqualsIgnoreCase(verifyCode)) {
            MyToastUtils.showShortToast(this, "图形验证码不正确");
        }  else if (!mPhone.matches(rex)) {
            MyToastUtils.showShortToast(this, "手机号错误");
        }  else if (TextUtils.isEmpty(realName)) {
            MyToastUtils.showShortToast(this, "姓名不能为空");
        }  else if (TextUtils.isEmpty(orgniz)) {
            MyToastUtils.showShortToast(this, "所在党组织不能为空");
        } else {
            isValidatePhoneAndPwd = true;
        }
        return isValidatePhoneAndPwd;
    }

    //键盘完成键提交注册
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Returning true for done consumes the action even when validation fails. Any other action
        // returns false so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (validatePhoneAndPwd()) {
                presenter.requestRegister(mPhone, smsCode, mPwd, realName, orgniz);
            }
            return true;
        }
        return false;
    }
}
