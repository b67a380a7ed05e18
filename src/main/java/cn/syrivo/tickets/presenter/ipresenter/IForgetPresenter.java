package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Password recovery, called in the order captcha, SMS code, new password, then login.
 */
public interface IForgetPresenter {
    void getCaptcha();

    void requestSMSCode(String mobile, String code, String clientId);

    void requestRetrievePWD(String password, String confirmPassword, String clientId);

    void login(String userId, String token);
}
