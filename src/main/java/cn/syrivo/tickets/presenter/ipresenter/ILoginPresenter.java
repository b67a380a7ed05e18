package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter that logs in with a token and a user id.
 */
public interface ILoginPresenter {
    void login(String token, String userId);
}
