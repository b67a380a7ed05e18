package cn.syrivo.tickets.presenter.card;

/**
 * Presenter for binding a card.
 */
public interface IBindCardPresenter {
    void bindCard(String cardNo, String cardPwd, String supplyId, String channelId);

    void getCardRule();

    void getChannelId(String userId);
}
