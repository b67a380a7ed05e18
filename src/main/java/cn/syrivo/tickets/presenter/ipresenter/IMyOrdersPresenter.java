package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for orders; unpaid and finished orders are paged separately.
 */
public interface IMyOrdersPresenter {
    void getFirstUnpaidOrders(String userId, String token);

    void getNextUnpaidOrders(String userId, String token);

    void getFirstFinishOrders(String userId, String token);

    void getNextFinishOrders(String userId, String token);

    void cancelOrder(String orderNo, String userId, String token);

    /**
     * Unlike IFilmSelectPresenter.topay, this call also takes a pay type.
     */
    void topay(String order, String cinemaId, String payType, String token);
}
