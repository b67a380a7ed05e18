package cn.syrivo.tickets.presenter.museum;

/**
 * Presenter for booking museum tickets; every method returns void, so outcomes are delivered
 * outside these calls.
 */
public interface ISYMuseumBookPresenter {
    void getBuyTicketsInfo(String attractionsId);

    /**
     * Checks whether the user already has an unpaid order before a new one is created.
     */
    void checkHasUnpaidOrder(String userId, String token);

    void cancelOrder(String orderId, String user, String token);

    /**
     * All values, including the day and ticket count, are passed as strings and sent as given;
     * an empty day is left out.
     */
    void createOrder(String attractionsId, String userId, String token, String
            day, String ticketCount, String ticketId);

    void checkUserIsLogin(String user, String token);
}
