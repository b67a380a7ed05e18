package cn.syrivo.tickets.presenter.shopping;

/**
 * 我的线上订单列表
 */
public interface IMyShoppingOrderPresenter {
    /**
     * Finished and unpaid order lists are paged separately; each needs its first-page call before
     * next-page calls.
     */
    void getFirstPageFinishShoppingOrderList(String userId, String buyTicketGoodsType);

    void getNextPageFinishShoppingOrderList(String userId, String buyTicketGoodsType);

    void getFirstPageUnpayShoppingOrderList(String userId, String buyTicketGoodsType);

    void getNextPageUnpayShoppingOrderList(String userId, String buyTicketGoodsType);

    /**
     * Fetches the channel id needed before productPay for an order.
     */
    void getChannelId(String orderId, String userId, String token, String buyTicketGoodsType);

    /**
     * Position and password are strings; the password is the payment password for this order.
     */
    void productPay(String orderId, String buyTicketGoodsType, String position, String passWord,
                    String userId);
}
