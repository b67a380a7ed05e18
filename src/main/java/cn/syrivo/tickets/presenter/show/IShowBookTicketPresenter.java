package cn.syrivo.tickets.presenter.show;

public interface IShowBookTicketPresenter {
    /**
     * The first overload takes the user but leaves out the optional fields; price id is a long
     * and quantity is the number of tickets.
     */
    void getProductPlaceInfo(int productId, String user, int productTimeId, long productPriceId, int quantity);

    /**
     * This overload also carries the request id, token, seat info and city id, each sent only when
     * non-empty.
     */
    void getProductPlaceInfo(int productId, int productTimeId, long productPriceId, int quantity, String user, String requestId, String token, String seatInfo, String cityId);

    void getDaMaiSeat(int productId, int productTimeId, long productPriceId, int quantity, String user);
}
