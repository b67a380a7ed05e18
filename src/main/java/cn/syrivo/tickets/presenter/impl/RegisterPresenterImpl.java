/*
 * Drives the sign-up and sign-in screens: each public method builds a request object, serializes
 * it with JsonUtil, sends it through the shared VolleyManager and reports back to the
 * IRegisterView given at construction. The expected order is getCaptcha to fetch an image code,
 * requestSMSCode with that code, then requestRegister with the SMS code, with login usable
 * afterwards. Every reply is parsed into a bean whose error code "0" means success; any other code
 * forwards the server's message, and a transport failure reports a fixed network-fault text
 * instead.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.activity.iview.IRegisterView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqLogin;
import cn.syrivo.tickets.bean.request.ReqRegister;
import cn.syrivo.tickets.bean.request.ReqRegisterSmsCode;
import cn.syrivo.tickets.bean.response.RepCaptchaInfoBean;
import cn.syrivo.tickets.bean.response.RepLogin;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.LoginCallback;
import cn.syrivo.tickets.callback.RegisterCallback;
import cn.syrivo.tickets.callback.SmsCallback;
import cn.syrivo.tickets.presenter.ipresenter.IRegisterPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class RegisterPresenterImpl implements IRegisterPresenter {

    /**
     * View that receives every result; callbacks use it whenever the reply arrives, so it must
     * stay valid while a request is in flight.
     */
    private IRegisterView view;

    public RegisterPresenterImpl(IRegisterView iRegisterView) {
        this.view = iRegisterView;
    }

    @Override
    public void requestSMSCode(String tel,String captchaCode ,String uid) {
        //初始化请求验证码参数
        ReqRegisterSmsCode reqRegisterSmsCode = new ReqRegisterSmsCode();
        //在请求数据的时候显示网络对话框
        view.showProgressDialog("正在获取");
        // The phone number is sent both as the user id and as the phone field; the captcha code
        // and uid come from the image captcha step.
        reqRegisterSmsCode.setUserId(tel);
        reqRegisterSmsCode.setPhone(tel);
        reqRegisterSmsCode.setCaptchaCode(captchaCode);
        reqRegisterSmsCode.setUid(uid);
        JSONObject requestObject = JsonUtil.objectToJsonObject(reqRegisterSmsCode);
        // The progress dialog was shown above and is hidden in both onSuccess and onFail.
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobile/sms/code/reg",requestObject, new SmsCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                BaseBean baseBean = JsonUtil.jsonToBean(jsonO,BaseBean.class);
                // Only the exact string "0" counts as success; the view's getSMSCode is then told
                // a code was sent, otherwise the server's errorMsg is shown.
                if(baseBean.getErrorCode().equals("0")){
                    view.getSMSCode();
                }else{
                    view.onFail(baseBean.getErrorMsg());
                }
                view.hideProgressDialog();
            }

            @Override
            public void onFail(int state,String errorMsg) {
                // The state and the server's errorMsg are dropped here; the user always sees the
                // same network-fault text.
                view.onFail("网络出现故障了");
                view.hideProgressDialog();
            }
        });
    }

    @Override
    public void requestRegister(String username, String code, String pwd) {
        //初始化注册请求的参数
        ReqRegister register = new ReqRegister();
        //数据请求的时候显示对话框
        view.showProgressDialog("正在注册");
        // The SMS code received earlier travels with the username and password so the server can
        // check it.
        register.setUsername(username);
        register.setPassword(pwd);
        register.setSmsCode(code);
        JSONObject requestObject = JsonUtil.objectToJsonObject(register);
        // As with the SMS request, both callbacks hide the progress dialog.
        VolleyManager.getInstance().request("https://m.tickets.example/s/register", requestObject, new RegisterCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                BaseBean baseBean = JsonUtil.jsonToBean(jsonO,BaseBean.class);
                // On "0" only registerSuccess runs; registering neither logs the user in nor saves
                // anything locally.
                if(baseBean.getErrorCode().equals("0")){
                    view.registerSuccess();
                }else{
                    view.onFail(baseBean.getErrorMsg());
                }
                view.hideProgressDialog();
            }

            @Override
            public void onFail(int state,String errorMsg) {
                view.onFail("网络出现故障了");
                view.hideProgressDialog();
            }

        });
    }

    /**
     * 登陆接口
     * @param phone
     * @param pwd
     */
    @Override
    public void login(final String phone, String pwd) {
        ReqLogin reqLogin = new ReqLogin();
        view.showProgressDialog("正在登录");
        reqLogin.setUsername(phone);
        reqLogin.setPassword(pwd);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqLogin);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobileLogin", jsonObject, new LoginCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                RepLogin bean = JsonUtil.jsonToBean(jsonO, RepLogin.class);
                // The login result goes through one view method with a status string: "0" with the
                // parsed bean, "100" with the server message, or "200" from onFail for a network
                // failure.
                if(bean.getErrorCode().equals("0")){
                    //用户从没有登陆到登陆之后保存用户信息
                    ConstansUtil.saveUserLogin(bean.getUserId(), bean.getToken(), AppApplication.getInstance());
                    view.afterLogin("0", null, bean);
                }else {
                    view.afterLogin("100",bean.getErrorMsg(),null);
                }
                view.hideProgressDialog();
            }

            @Override
            public void onFail(int state,String errorMsg) {
                // The dialog is also hidden on this path.
                view.afterLogin("200","网络出现故障了",null);
                view.hideProgressDialog();
            }

        });
    }


    /**
     * 获取图片验证码的方法
     */
    @Override
    public void getCaptcha() {
        // The captcha request carries an empty JSON body.
        JSONObject object = new JSONObject();
        // Unlike the other three methods, no progress dialog is shown or hidden around this
        // request.
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobile/getCaptcha", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                RepCaptchaInfoBean bean = JsonUtil.jsonToBean(response, RepCaptchaInfoBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // On success the captcha data is passed straight to the view for display.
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
}
