/*
 * Requests the details of one show product, identified by product id.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IShowShoppingDetailPresenter {
    void getShowShoppingDetail(String productid);
}
