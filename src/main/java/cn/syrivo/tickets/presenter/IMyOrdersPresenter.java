/*
 * Declares paged loading of finished and unpaid orders, each split into a first-page call and a
 * next-page call taking the same page size and onShow arguments, plus paying for an order and
 * cancelling one.
 */
package cn.syrivo.tickets.presenter;

public interface IMyOrdersPresenter {
    void getFirstFinishOrders(String pageSize, String onShow);//获取已完成订单

    void getNextFinishOrders(String pageSize, String onShow);//获取已完成订单

    void getFirstUnpaidOrders(String pageSize, String onShow);//获取未付款订单

    void getNextUnpaidOrders(String pageSize, String onShow);//获取未付款订单

    void topay(String cardCode, String password, String type, String Code); //付款

    void cancelOrder(String orderId, String userCode, String password); //取消订单
}
