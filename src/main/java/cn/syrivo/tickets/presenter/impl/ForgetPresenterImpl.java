/*
 * Drives the forgotten-password flow through four independent requests: fetch an image captcha,
 * request an SMS code guarded by that captcha, submit the reset with the SMS code and new
 * password, then log in with the new password. Each method builds its own request bean, serializes
 * it with JsonUtil, and turns the reply's error code into one success or failure call on the view.
 * The presenter keeps no state but the view reference and does not enforce the order of the steps.
 * Every value a step needs, such as the phone, the captcha uid or the codes, comes in as a
 * parameter.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.activity.iview.IForgetView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqLogin;
import cn.syrivo.tickets.bean.request.ReqRegister;
import cn.syrivo.tickets.bean.request.ReqRegisterSmsCode;
import cn.syrivo.tickets.bean.response.RepCaptchaInfoBean;
import cn.syrivo.tickets.bean.response.RepLogin;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.ForgetCallback;
import cn.syrivo.tickets.callback.LoginCallback;
import cn.syrivo.tickets.callback.SmsCallback;
import cn.syrivo.tickets.presenter.ipresenter.IForgetPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Presenter for the forgotten-password screen: captcha, SMS code for a password change, the reset
 * itself and the login that follows it.
 */
public class ForgetPresenterImpl implements IForgetPresenter {

    private IForgetView view;

    public ForgetPresenterImpl(IForgetView view) {
        this.view = view;
    }

    /**
     * 获取图片验证码
     */
    @Override
    public void getCaptcha() {
        JSONObject object = new JSONObject();
        // No progress dialog is shown for the captcha, so a failure here surfaces only through
        // onFail.
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobile/getCaptcha", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                RepCaptchaInfoBean bean = JsonUtil.jsonToBean(response, RepCaptchaInfoBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The captcha data is passed on exactly as the bean holds it.
                    view.showCaptcha(bean.getData());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 获取找回密码短信码; the screen passes the phone, the captcha text and the captcha uid.
     */
    @Override
    public void requestSMSCode(String phone, String captchaCode, String uid) {
        view.showProgressDialog("正在获取");
        ReqRegisterSmsCode req = new ReqRegisterSmsCode();
        // The phone number fills both userId and phone, so the server sees the same value under
        // both keys.
        req.setUserId(phone);
        req.setPhone(phone);
        req.setCaptchaCode(captchaCode);
        req.setUid(uid);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        // Failures go to getSMSCodeFail rather than onFail: the server message on a non-"0" code,
        // the fixed network text when the request fails.
        VolleyManager.getInstance().request("https://m.tickets.example/s/auth/sms/code/change", object, new SmsCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonO, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.getSMSCode();
                } else {
                    view.getSMSCodeFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.getSMSCodeFail("网络出现故障了");
            }
        });
    }

    /**
     * 找回密码; the screen passes the phone, the SMS code and the new password, in that order.
     */
    @Override
    public void requestRetrievePWD(String phone, String smsCode, String pwd) {
        view.showProgressDialog("正在提交");
        ReqRegister req = new ReqRegister();
        // The phone number serves as the account username for the reset.
        req.setUsername(phone);
        req.setSmsCode(smsCode);
        req.setPassword(pwd);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/retrievePWD", object, new ForgetCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonO, BaseBean.class);
                // Only error code "0" counts as success; any other code, including a missing one,
                // reports the server's message through forgetPassWordFail.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.forgetPassWord();
                } else {
                    view.forgetPassWordFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.forgetPassWordFail("网络出现故障了");
            }
        });
    }

    /**
     * Logs in with the phone and the new password after a successful reset.
     */
    @Override
    public void login(String phone, String pwd) {
        view.showProgressDialog("正在登录");
        ReqLogin reqLogin = new ReqLogin();
        reqLogin.setUsername(phone);
        reqLogin.setPassword(pwd);
        JSONObject object = JsonUtil.objectToJsonObject(reqLogin);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobileLogin", object, new LoginCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                // The dialog is closed before the reply is handled, so afterLogin always runs with
                // no dialog showing.
                view.hideProgressDialog();
                RepLogin bean = JsonUtil.jsonToBean(jsonO, RepLogin.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The user id and token are saved before afterLogin is called, so the saved
                    // login is already in place when the view is notified.
                    ConstansUtil.saveUserLogin(bean.getUserId(), bean.getToken(), AppApplication.getInstance());
                    view.afterLogin("0", null, bean);
                } else {
                    // On a rejected login the bean is not passed on; the view receives code "100",
                    // the server message and null.
                    view.afterLogin("100", bean.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // A transport failure is reported as code "200", which lets the view tell it apart
                // from a rejected login.
                view.afterLogin("200", "网络出现故障了", null);
            }
        });
    }
}
