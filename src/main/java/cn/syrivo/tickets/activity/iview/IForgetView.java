/*
 * Callbacks for password recovery: the SMS code, captcha and reset steps report success and
 * failure separately, and afterLogin takes a code, a message and a BaseBean.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.CaptchaInfo;

public interface IForgetView extends IBaseView {
    void getSMSCode();
    void getSMSCodeFail(String msg);
    void showCaptcha(CaptchaInfo captchaInfo);
    void forgetPassWord();
    void forgetPassWordFail(String msg);
    void afterLogin(String code, String msg, BaseBean userInfoBean);
    void onFail(String msg);
}
