package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Changes the password, then logs in again with the phone and the new password.
 */
public interface IUpdatePWDPresenter {
    void updatePWD(String userId, String oldPassword, String newPassword);

    void login(String phone, String pwd);
}
