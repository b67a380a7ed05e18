package cn.syrivo.tickets.presenter.museum;

/**
 * Presenter for the user's museum orders, split into finished and unpaid lists, each paged.
 */
public interface ISYMyOrdersPresenter {
    void getUnpayOrder(String userId, String token, String orderNo);

    /**
     * Every list call takes the user id and the token; a first-page call starts its list over
     * from page 1.
     */
    void getFirstPageFinishVenueOrders(String userId, String token);

    void getNextPageFinishVenueOrders(String userId, String token);

    void getFirstPageUnpayVenueOrders(String userId, String token);

    void getNextPageUnpayVenueOrders(String userId, String token);

    void payTicket(String userId, String token, String orderNo, String payType,
                   String bankType);

    void cancelOrder(String userId, String token, String orderNo);
}
