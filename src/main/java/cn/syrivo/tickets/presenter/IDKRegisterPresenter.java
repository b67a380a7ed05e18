package cn.syrivo.tickets.presenter;

/**
 * Describe: 注册界面 Presenter
 */
public interface IDKRegisterPresenter {
    void requestSMSCode(String phone);

    /**
     * Unlike IRegisterPresenter, this also takes the real name and the organization.
     */
    void requestRegister(String phone, String smsCode, String pwd, String realName, String organization);

    void login(String phone, String pwd);
}
