/*
 * Captcha, SMS code, registration and login steps for a new account.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IRegisterPresenter {
    void getCaptcha();
    void requestSMSCode(String tel, String captchaCode, String uid);
    void requestRegister(String username, String code, String pwd);
    void login(String phone, String pwd);
}
