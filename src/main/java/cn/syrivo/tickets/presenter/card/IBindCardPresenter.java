/*
 * Presenter contract for binding a card and fetching card rules.
 */
package cn.syrivo.tickets.presenter.card;

public interface IBindCardPresenter {
    void bindCard(String channelId, String userId, String cardNo, String password);

    void getCardRule();

    void getChannelId(String method);
}
