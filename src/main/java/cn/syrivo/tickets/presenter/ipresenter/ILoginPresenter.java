package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter that logs in with a phone number and a password.
 */
public interface ILoginPresenter {
    void login(String phone, String pwd);
}
