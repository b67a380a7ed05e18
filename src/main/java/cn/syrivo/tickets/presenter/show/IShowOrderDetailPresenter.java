/*
 * Requests for one show order: detail by order id, pay types, pay info, and canceling or deleting
 * by order number.
 */
package cn.syrivo.tickets.presenter.show;

public interface IShowOrderDetailPresenter {
    void getPayInfo(String orderId, String payType, String bankType);

    void getTheatrePayType(String user, String token, String system, String payFactory);

    void cancelShowOrder(String orderNo);

    void deleteShowOrder(String orderNo);

    void getOrderDetail(String orderId);

    void getOpenExchangePoint(int productId);
}
