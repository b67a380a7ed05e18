package cn.syrivo.tickets.presenter.show;

public interface IShowSelectSeatPresenter {

    /**
     * Every value is a string here, though the book-ticket presenter takes the same ids as ints
     * and a long.
     */
    void getProductPlaceInfo(String showId, String sessionId, String priceId, String count, String venueId,
                             String token, String channelId, String productId, String seatCode);
}
