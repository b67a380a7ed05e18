/*
 * Presenter contract for paging through bound cards, plus channel id lookup.
 */
package cn.syrivo.tickets.presenter.card;

public interface IMyCardBagPresenter {
    void getFirstPageBindCards(String userId, String token);

    void getNextPageBindCards(String userId, String token);

    void getChannelId();
}
