/*
 * Presenter contract for paging through a card's records.
 */
package cn.syrivo.tickets.presenter.card;

public interface ICardRecordPresenter {
    void getFirstPageCardRecords(String userId, String cardNo);

    void getNextPageCardRecords(String userId, String cardNo);
}
