/*
 * Requests one order's details by order number, for a user and token.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IOrderDetailPresenter {
    void getOrderInfo(String userId, String token, String orderNo);
}
