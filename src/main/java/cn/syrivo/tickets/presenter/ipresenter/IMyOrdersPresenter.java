package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for orders; unpaid and finished orders are paged separately.
 */
public interface IMyOrdersPresenter {
    void getFirstUnpaidOrders(String userId, String token);

    void getNextUnpaidOrders(String userId, String token);

    void getFirstFinishOrders(String userId, String token);

    void getNextFinishOrders(String userId, String token);

    void cancelOrder(String orderId, String userId, String token);

    /**
     * Unlike IFilmSelectPresenter.topay, this call also takes a bank type (pay channel), sent
     * only when non-empty.
     */
    void topay(String orderId, String userId, String token, String bankType);
}
