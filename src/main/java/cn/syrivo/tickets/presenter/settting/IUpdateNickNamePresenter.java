package cn.syrivo.tickets.presenter.settting;

/**
 * Changes the user's nickname; the user id and token are sent with it.
 */
public interface IUpdateNickNamePresenter {
    void changeNickName(String userId, String token, String nickName);
}
