package cn.syrivo.tickets.presenter.card;

/**
 * Presenter for paged card records.
 */
public interface ICardRecordPresenter {
    void getFirstPageCardRecords(String cardNo, String userId);

    void getNextPageCardRecords(String cardNo, String userId);
}
