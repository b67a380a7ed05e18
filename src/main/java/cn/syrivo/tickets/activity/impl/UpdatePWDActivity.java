/*
 * Lets a signed-in user change their password, then signs them in again with the new one.
 * Submitting works from either the button or the keyboard's done action on the confirm field, and
 * both paths run validatePwd before calling presenter.updatePWD. validatePwd stores the trimmed
 * inputs in fields, and those fields are read again later when the presenter calls back. On
 * success, updatePWDSuccess logs the user out, then calls presenter.login with the saved new
 * password. afterLogin then decides whether to close the screen and with what result.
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
import cn.syrivo.tickets.activity.iview.IUpdatePWDView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.presenter.impl.UpdatePWDPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IUpdatePWDPresenter;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * 修改密码页面
 */
public class UpdatePWDActivity extends ParentActivity implements View.OnClickListener, IUpdatePWDView , TextView.OnEditorActionListener {
    private EditText update_pwd_edit_old;
    private EditText update_pwd_edit_new;
    private EditText update_pwd_edit_new_second;
    private TextView update_pwd_update_pwd;
    private Intent intent;
    /**
     * Created at the end of onCreate, after initView has attached the listeners that call it.
     */
    private IUpdatePWDPresenter presenter;
    /**
     * These three fields are filled by each validatePwd call, and newPassword is read again in
     * updatePWDSuccess. The login therefore uses exactly the value that was last submitted.
     */
    private String oldPassword;
    private String newPassword;
    private String newPasswordSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd_new);
        intent = getIntent();
        immerseTheme(R.color.selected_color);
        initView();
        presenter = new UpdatePWDPresenterImpl(this);
    }

    private void initView() {
        initTitle(intent, getString(R.string.reset_password), null);
        update_pwd_edit_old = (EditText) findViewById(R.id.update_pwd_edit_old);
        update_pwd_edit_new = (EditText) findViewById(R.id.update_pwd_edit_new);
        update_pwd_edit_new_second = (EditText) findViewById(R.id.update_pwd_edit_new_second);

        update_pwd_update_pwd = (TextView) findViewById(R.id.update_pwd_update_pwd);
        update_pwd_update_pwd.setOnClickListener(this);

        // The done action on the confirm field submits through the same path as the button (see
        // onEditorAction).
        update_pwd_edit_new_second.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 更改登录密码
            case R.id.update_pwd_update_pwd:
                if (validatePwd()) {
                    // The account is read from the "txpcConfig" preference "USER" and defaults to
                    // an empty string when it is absent.
                    String phone = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                    presenter.updatePWD(phone, oldPassword, newPassword);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Checks the fields in a fixed order: old password, new password, confirmation, then whether
     * the two new passwords match. The first failing check shows its toast and stops the rest, so
     * only one message appears. Each value is trimmed first, so an input of only spaces counts as
     * empty.
     */
    private boolean validatePwd(){
        boolean valid = false;
        oldPassword = update_pwd_edit_old.getText().toString().trim();
        newPassword = update_pwd_edit_new.getText().toString().trim();
        newPasswordSecond = update_pwd_edit_new_second.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            MyToastUtils.showShortToast(this, "旧密码不能为空");
        } else if (TextUtils.isEmpty(newPassword)) {
            MyToastUtils.showShortToast(this, "新密码不能为空");
        } else if (TextUtils.isEmpty(newPasswordSecond)) {
            MyToastUtils.showShortToast(this, "重复新密码不能为空");
        } else if (!newPassword.equals(newPasswordSecond)) {
            MyToastUtils.showShortToast(this, "两次新密码不相同");
        } else{
            valid = true;
        }
        return valid;
    }
    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with UPDATE_PWD_REQUEST_CODE that returns 1 makes this screen pass
        // result 1 to its own caller and close. Any other request or result code is ignored.
        if (resultCode == 1) {
            switch (requestCode) {
                case ConstansUtil.UPDATE_PWD_REQUEST_CODE:
                    setResult(1);
                    finish();
                    break;
                default:
                    break;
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
    public void updatePWDSuccess() {
        MyToastUtils.showShortToast(this, getString(R.string.update_pwd_success));
        // 清除缓存，重新登录
        ConstansUtil.userLogout(this);
        // 获取当前的用户名
        String phone = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        // The account is read again after userLogout, so the login uses whatever "USER" value is
        // left. The outcome comes back through afterLogin.
        presenter.login(phone, newPassword);
    }

    @Override
    public void afterLogin(String resultCode, String errorMsg, BaseBean result) {
        // On "0", the screen closes with result 1. On "100" or "200", it shows the server message
        // and closes with no explicit result. Any other code leaves the screen open and shows
        // nothing.
        switch (resultCode) {
            case "0":
                MyToastUtils.showShortToast(this, "登录成功");
                setResult(1, null);
                finish();
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this, errorMsg);
                finish();
                break;
            default:
                break;
        }
    }

    private void doLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, ConstansUtil.UPDATE_PWD_REQUEST_CODE);
    }

    @Override
    public void onFail(String errorMsg) {
        MyToastUtils.showShortToast(this,errorMsg);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (validatePwd()) {
                String phone = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                presenter.updatePWD(phone, oldPassword, newPassword);
            }
            // Returns true for the done action whether or not validation passed, so the action is
            // consumed either way. Other action ids return false and get default handling.
            return true;
        }
        return false;
    }
}
