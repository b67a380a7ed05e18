package cn.syrivo.tickets.presenter.museum;

/**
 * Presenter for booking museum tickets; every method returns void, so outcomes are delivered
 * outside these calls.
 */
public interface ISYMuseumBookPresenter {
    void getBuyTicketsInfo(String museumId);

    /**
     * Checks for an unpaid order of the given goods type before a new one is created.
     */
    void checkHasUnpaidOrder(String userId, String buyTicketGoodsType);

    void cancelOrder(String orderId, String introduction, String orderType);

    /**
     * All values, including amount and travel time, are passed as strings, so any parsing happens
     * in the implementation.
     */
    void createOrder(String museumId, String buyTicketId, String travelTime, String
            amount, String venueID, String mobile);

    void checkUserIsLogin(String userId, String buyTicketGoodsType);
}
