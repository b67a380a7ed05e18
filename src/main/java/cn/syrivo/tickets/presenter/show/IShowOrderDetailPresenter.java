package cn.syrivo.tickets.presenter.show;

/**
 * Presenter for a single show order: pay, cancel, delete and reload.
 */
public interface IShowOrderDetailPresenter {
    void getPayInfo(String buyTicketGoodsType, String venueId, String userId);

    void getTheatrePayType(String orderId, String goodsType, String token, String userId);

    void cancelShowOrder(String orderCode);

    void deleteShowOrder(String orderCode);

    void getOrderDetail(String orderId);

    void getOpenExchangePoint(int productId);
}
