/*
 * Presenter contract for fetching card details and deleting a card.
 */
package cn.syrivo.tickets.presenter.card;

public interface ICardDetailPresenter {
    void getCardInfo(String channelId, String userId, String cardNo);

    void deleteCard(String channelId, String userId, String cardNo);

    void getChannelId(String method);
}
