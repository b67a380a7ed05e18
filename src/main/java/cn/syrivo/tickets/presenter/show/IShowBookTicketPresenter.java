package cn.syrivo.tickets.presenter.show;

public interface IShowBookTicketPresenter {
    /**
     * The first overload picks a session by date as well as id; price id is a long and count is
     * the number of tickets.
     */
    void getProductPlaceInfo(int showId, String sessionDate, int sessionId, long priceId, int count);

    /**
     * This overload also carries the token, channel, product and seat code.
     */
    void getProductPlaceInfo(int showId, int sessionId, long priceId, int count, String venueId, String token, String channelId, String productId, String seatCode);

    void getDaMaiSeat(int showId, int sessionId, long priceId, int count, String venueId);
}
