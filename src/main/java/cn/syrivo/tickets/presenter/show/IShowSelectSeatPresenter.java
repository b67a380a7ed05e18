/*
 * Single seat-selection request; every value, including ids and quantity, is passed as a string.
 */
package cn.syrivo.tickets.presenter.show;

public interface IShowSelectSeatPresenter {

    void getProductPlaceInfo(String productId, String productTimeId, String productPriceId, String quantity, String user,
                             String requestId, String token, String seatInfo, String cityId);
}
