package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Changes the password, then logs in again with user id and token.
 */
public interface IUpdatePWDPresenter {
    void updatePWD(String originPWD, String currentPWD, String confirmPWD);

    void login(String userId, String token);
}
