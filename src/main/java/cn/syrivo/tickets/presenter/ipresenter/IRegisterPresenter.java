package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Registration, called in the order captcha, SMS code, password, then login.
 */
public interface IRegisterPresenter {
    void getCaptcha();
    void requestSMSCode(String mobile, String code, String clientId);
    void requestRegister(String password, String confirmPassword, String clientId);
    void login(String userId, String token);
}
