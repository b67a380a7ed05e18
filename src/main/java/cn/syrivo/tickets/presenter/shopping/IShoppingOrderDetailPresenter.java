package cn.syrivo.tickets.presenter.shopping;

/**
 * 线上商品订单详情页
 */
public interface IShoppingOrderDetailPresenter {
    /**
     * Loads one online order by its order id.
     */
    void getShoppingOrderDetail(String orderId);
}
