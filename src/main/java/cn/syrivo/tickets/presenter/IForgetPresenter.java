/*
 * Declares an SMS code request, a password reset using that code, and login.
 */
package cn.syrivo.tickets.presenter;

/**
 * Describe: 忘记密码 Presenter
 */
public interface IForgetPresenter {
    void requestSMSCode(String phone);

    void requestRetrievePWD(String phone, String pwd, String smsCode);

    void login(String userName, String pwd);
}
