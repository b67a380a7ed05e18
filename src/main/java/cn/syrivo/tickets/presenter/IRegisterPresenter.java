/*
 * Declares an SMS code request, registration with phone, code and password, and login.
 */
package cn.syrivo.tickets.presenter;

/**
 * Describe: 注册界面 Presenter
 */
public interface IRegisterPresenter {
    void requestSMSCode(String phone);

    void requestRegister(String phone, String smsCode, String pwd);

    void login(String userPhone, String pwd);
}
