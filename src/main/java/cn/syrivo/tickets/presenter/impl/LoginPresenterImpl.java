/*
 * Sends the phone and password as a login request, saves the user id and token on success, and
 * reports every outcome through the single afterLogin callback. The progress dialog opens before
 * the request and is closed on both reply paths.
 */
package cn.syrivo.tickets.presenter.impl;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.activity.iview.ILoginView;
import cn.syrivo.tickets.bean.request.ReqLogin;
import cn.syrivo.tickets.bean.response.RepLogin;
import cn.syrivo.tickets.callback.LoginCallback;
import cn.syrivo.tickets.presenter.ipresenter.ILoginPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Presenter for the login screen: posts mobileLogin like RegisterPresenterImpl.login and reports
 * "0" (with the bean), "100" (server message) or "200" (network failure) to afterLogin.
 */
public class LoginPresenterImpl implements ILoginPresenter {

    private ILoginView view;

    public LoginPresenterImpl(ILoginView view) {
        this.view = view;
    }

    /**
     * The screen passes the phone number first and the password second.
     */
    @Override
    public void login(String phone, String pwd) {
        ReqLogin reqLogin = new ReqLogin();
        view.showProgressDialog("正在登录");
        reqLogin.setUsername(phone);
        reqLogin.setPassword(pwd);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqLogin);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobileLogin", jsonObject, new LoginCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                RepLogin bean = JsonUtil.jsonToBean(jsonO, RepLogin.class);
                // Calling equals on the literal "0" means a missing error code also counts as a
                // failed login.
                if ("0".equals(bean.getErrorCode())) {
                    //保存登录信息
                    ConstansUtil.saveUserLogin(bean.getUserId(), bean.getToken(), AppApplication.getInstance());
                    view.afterLogin("0", null, bean);
                } else {
                    view.afterLogin("100", bean.getErrorMsg(), null);
                }
                // On a parsed reply the dialog is closed only after afterLogin has run, so the
                // view handles the result while the dialog is still showing. On a network failure
                // it is closed first.
                view.hideProgressDialog();
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.afterLogin("200", "网络出现故障了", null);
            }
        });
    }
}
