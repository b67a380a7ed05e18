package cn.syrivo.tickets.presenter;

/**
 * Describe: 注册界面 Presenter
 */
public interface IDKRegisterPresenter {
    void requestSMSCode(String phone);

    /**
     * Unlike IRegisterPresenter, this also takes referer and refcode.
     */
    void requestRegister(String phone, String smsCode, String pwd, String referer, String refcode);

    void login(String userName, String pwd);
}
