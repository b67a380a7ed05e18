/*
 * Registration callbacks that add captcha display to the SMS code and register steps, while
 * afterLogin comes from ILoginView.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.CaptchaInfo;

/**
 * 注册页对应View层接口
 */

public interface IRegisterView extends ILoginView{

    void getSMSCode();
    void showCaptcha(CaptchaInfo captchaInfo);
    void registerSuccess();
    void onFail(String msg);
}
