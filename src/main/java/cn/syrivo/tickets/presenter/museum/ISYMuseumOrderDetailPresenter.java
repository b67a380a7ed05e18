package cn.syrivo.tickets.presenter.museum;

/**
 * Loads one museum order; the order id alone is not the whole key, since type and order type are
 * passed too.
 */
public interface ISYMuseumOrderDetailPresenter {
    void getOrderInfo(String orderId, String orderType, String type);
}
