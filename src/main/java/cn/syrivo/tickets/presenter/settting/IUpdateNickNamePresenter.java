package cn.syrivo.tickets.presenter.settting;

/**
 * Changes the user's nickname; flag is passed through unchanged.
 */
public interface IUpdateNickNamePresenter {
    void changeNickName(String userId, String flag, String nickname);
}
