/*
 * Paged show orders for one user; both page calls take that user.
 */
package cn.syrivo.tickets.presenter.show;

public interface IMyShowOrdersPresenter {

    void getFirstPageShowOrders(String user);

    void getNextPageShowOrders(String user);
}
