package cn.syrivo.tickets.presenter.show;

import cn.syrivo.tickets.bean.request.show.ReqShowCreateOrder;

/**
 * Presenter for confirming a show order before it is paid.
 */
public interface IShowOrderConfirmPresenter {

    void createOrder(ReqShowCreateOrder request);

    void getStressInfo(String userId);

    void getCardsList(String userId);

    void getPaperWorkInfo(String venueId, String userId);

    void getOpenExchangePoint(int productId);

    /**
     * The isTotalPrice value is passed as a string, not a boolean.
     */
    void getTheatrePayType(String buyTicketGoodsType, String isTotalPrice, String userId,
                           String productId);

    /**
     * Fee depends on the order and on where the call came from.
     */
    void getExpressFee(String orderId, String fromWhere);
}
