/*
 * Handles DK sign-up for an IDKRegisterView in three requests the screen calls in turn: send an
 * SMS code to a phone, register with that code, and log in. Each request shows a progress dialog
 * that both callbacks hide, and success means errorCode "0". Registration adds realName,
 * organization and isDK "1" to the JSON after the bean is converted. A successful login stores the
 * user id and token through ConstansUtil before the view is told.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.activity.IDKRegisterView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqLogin;
import cn.syrivo.tickets.bean.request.ReqRegister;
import cn.syrivo.tickets.bean.request.ReqRegisterSmsCode;
import cn.syrivo.tickets.bean.response.RepLogin;
import cn.syrivo.tickets.callback.LoginCallback;
import cn.syrivo.tickets.callback.RegisterCallback;
import cn.syrivo.tickets.callback.SmsCallback;
import cn.syrivo.tickets.presenter.IDKRegisterPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the old DK registration: the requests of RegisterPresenterImpl (SMS code, register,
 * login), the register request carrying the real name and the organization as well.
 */
public class DKRegisterPresenterImpl implements IDKRegisterPresenter {

    private IDKRegisterView view;

    public DKRegisterPresenterImpl(IDKRegisterView view) {
        this.view = view;
    }

    /**
     * This screen checks its captcha locally, so no captcha code or uid is sent.
     */
    @Override
    public void requestSMSCode(String phone) {
        view.showProgressDialog("正在获取");
        ReqRegisterSmsCode req = new ReqRegisterSmsCode();
        // The phone number is sent both as the user id and as the phone.
        req.setUserId(phone);
        req.setPhone(phone);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobile/sms/code/reg", object, new SmsCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // On success the view is told through getSMSCode; on an error code it gets the
                    // server's message.
                    view.getSMSCode();
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * The screen passes the phone, the SMS code, the password, the real name and the organization.
     */
    @Override
    public void requestRegister(String phone, String smsCode, String pwd, String realName, String organization) {
        view.showProgressDialog("正在注册");
        ReqRegister req = new ReqRegister();
        // The phone is the username, and the password is sent as given.
        req.setUsername(phone);
        req.setSmsCode(smsCode);
        req.setPassword(pwd);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        // These fields are added after conversion. A null name or organization becomes an empty
        // string, and isDK is always "1". put only throws for a null key, so the exception is
        // ignored.
        try {
            object.put("realName", realName == null ? "" : realName);
            object.put("organization", organization == null ? "" : organization);
            object.put("isDK", "1");
        } catch (JSONException ignored) {
        }
        VolleyManager.getInstance().request("https://m.tickets.example/s/register", object, new RegisterCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.registerSuccess();
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void login(String phone, String pwd) {
        view.showProgressDialog("正在登录");
        ReqLogin req = new ReqLogin();
        req.setUsername(phone);
        req.setPassword(pwd);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobileLogin", object, new LoginCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepLogin bean = JsonUtil.jsonToBean(jsonObject, RepLogin.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The credentials are saved before afterLogin, so the stored session already
                    // exists when the view reacts.
                    ConstansUtil.saveUserLogin(bean.getUserId(), bean.getToken(), AppApplication.getInstance());
                    // afterLogin gets "0" with the bean on success, "100" with the server's
                    // message on an error code, and "200" with a fixed network message on failure.
                    // In the last two cases the bean is null.
                    view.afterLogin("0", null, bean);
                } else {
                    view.afterLogin("100", bean.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.afterLogin("200", "网络出现故障了", null);
            }
        });
    }
}
