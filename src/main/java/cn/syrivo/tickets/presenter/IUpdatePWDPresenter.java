package cn.syrivo.tickets.presenter;

public interface IUpdatePWDPresenter {
    /**
     * 登录
     *
     * @param Password
     * @param userPhone
     */
    void login(String userPhone, String Password);

    /**
     * Takes the apikey instead of the phone number that login uses.
     */
    void updatePWD(String apikey, String oldPwd, String newPwd);
}
