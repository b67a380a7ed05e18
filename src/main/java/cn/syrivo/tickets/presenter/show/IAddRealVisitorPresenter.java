package cn.syrivo.tickets.presenter.show;

/**
 * Presenter for adding and editing the real-name visitors of a show order.
 */
public interface IAddRealVisitorPresenter {

    void getRealVisitorNotice();

    void addRealVisitor(String userId, int showId, String credentialsType, String credentialsCode);

    /**
     * Credentials type is an int here but a string in addRealVisitor.
     */
    void updateRealVisitor(int orderId, String id, int credentialsType, String credentialsCode, String name);
}
