package cn.syrivo.tickets.presenter.card;

/**
 * Presenter for card detail queries and removal.
 */
public interface ICardDetailPresenter {
    void getCardInfo(String cardId, String cardNo, String debounce);

    void deleteCard(String cardId, String cardNo, String verifyStatus);

    void getChannelId(String userId);
}
