package cn.syrivo.tickets.presenter.show;

/**
 * Presenter for adding and editing the real-name visitors of a show order.
 */
public interface IAddRealVisitorPresenter {

    void getRealVisitorNotice();

    void addRealVisitor(String user, int paperworkType, String cardNo, String cardName);

    /**
     * Updates the visitor with the given id; the other fields are the same as in addRealVisitor.
     */
    void updateRealVisitor(int id, String user, int paperworkType, String cardNo, String cardName);
}
