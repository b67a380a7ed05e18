/*
 * Captcha, SMS code, password reset and login steps for a phone number.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IForgetPresenter {
    void getCaptcha();

    void requestSMSCode(String phone, String captchaCode, String uid);

    void requestRetrievePWD(String phone, String smsCode, String pwd);

    void login(String phone, String pwd);
}
