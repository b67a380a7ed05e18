package cn.syrivo.tickets.presenter;

public interface ILoginPresenter {

    /**
     * 登录
     *
     * @param Password
     * @param userPhone
     */
    void login(String userPhone, String Password);
}
