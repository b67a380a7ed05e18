package cn.syrivo.tickets.presenter.shopping;

/**
 * 我的线上订单列表
 */
public interface IMyShoppingOrderPresenter {
    /**
     * Finished and unpaid order lists are paged separately; each needs its first-page call before
     * next-page calls.
     */
    void getFirstPageFinishShoppingOrderList(String userId, String token);

    void getNextPageFinishShoppingOrderList(String userId, String token);

    void getFirstPageUnpayShoppingOrderList(String userId, String token);

    void getNextPageUnpayShoppingOrderList(String userId, String token);

    /**
     * Fetches the channel id needed by productPay; the method tag and the order's id, pay type and
     * bank type are passed back to the view so the payment can be retried.
     */
    void getChannelId(String method, String orderId, String payType, String bankType);

    /**
     * Pays for an existing order with the given pay type; bank type is sent only when non-empty.
     */
    void productPay(String user, String token, String orderId, String payType,
                    String bankType);
}
