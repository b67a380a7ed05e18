package cn.syrivo.tickets.presenter.museum;

/**
 * Presenter for the user's museum orders, split into finished and unpaid lists, each paged.
 */
public interface ISYMyOrdersPresenter {
    void getUnpayOrder(String orderId, String orderType, String type);

    /**
     * The first-page calls take a mobile, the next-page calls a user id, and the unpaid first-page
     * call takes them in reverse order: type first.
     */
    void getFirstPageFinishVenueOrders(String mobile, String type);

    void getNextPageFinishVenueOrders(String userId, String type);

    void getFirstPageUnpayVenueOrders(String type, String mobile);

    void getNextPageUnpayVenueOrders(String userId, String type);

    void payTicket(String payType, String couponCode, String orderCode, String venueId,
                   String password);

    void cancelOrder(String orderId, String introduction, String orderType);
}
