/*
 * Changes the password and signs in again, each as a separate call made by the IUpdatePWDView
 * screen. Nothing here chains them; the screen decides when login follows a successful updatePWD.
 * updatePWD posts a form with the stored token. login posts JSON and, on success, stores the new
 * user id and token before telling the view. Each path hides the progress dialog it opened.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.activity.iview.IUpdatePWDView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqLogin;
import cn.syrivo.tickets.bean.response.RepLogin;
import cn.syrivo.tickets.callback.LoginCallback;
import cn.syrivo.tickets.callback.UpdatePWDCallback;
import cn.syrivo.tickets.presenter.ipresenter.IUpdatePWDPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the change-password screen: mobileChangePWD, then mobileLogin with the new one.
 */
public class UpdatePWDPresenterImpl implements IUpdatePWDPresenter {

    private IUpdatePWDView view;

    public UpdatePWDPresenterImpl(IUpdatePWDView view) {
        this.view = view;
    }

    /**
     * The screen passes the phone (user id), the old password and the new password.
     */
    @Override
    public void updatePWD(String userId, String oldPassword, String newPassword) {
        view.showProgressDialog("正在修改");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The token comes from shared preferences, not from the caller; when none is stored, the
        // empty default is sent.
        map.put("token", SharePrefUtil.getString(ConstansUtil.FILE_NAME, ConstansUtil.TOKEN, "", AppApplication.getInstance()));
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        // A form post, unlike login's JSON body; VolleyManager leaves out null values, so a null
        // field would not be sent at all.
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobileChangePWD", map, new UpdatePWDCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonO, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.updatePWDSuccess();
                } else {
                    // Any non-zero code, an invalid token included, is shown as a plain failure
                    // message.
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
     * Logs in again with the phone and the new password.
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
                view.hideProgressDialog();
                RepLogin bean = JsonUtil.jsonToBean(jsonO, RepLogin.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The login is saved before afterLogin runs, so the view and later requests
                    // already see the new token, which VolleyManager adds to their headers.
                    ConstansUtil.saveUserLogin(bean.getUserId(), bean.getToken(), AppApplication.getInstance());
                    // afterLogin's first argument separates outcomes: "0" with the bean, "100"
                    // with the server's message for a rejection, "200" with the fixed text for a
                    // network failure.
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
