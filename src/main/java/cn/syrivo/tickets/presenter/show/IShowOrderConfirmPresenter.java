package cn.syrivo.tickets.presenter.show;

import cn.syrivo.tickets.bean.request.show.ReqShowCreateOrder;

/**
 * Presenter for confirming a show order before it is paid.
 */
public interface IShowOrderConfirmPresenter {

    void createOrder(ReqShowCreateOrder createOrder);

    void getStressInfo(String user);

    void getCardsList(String user);

    void getPaperWorkInfo(String parentid, String paperworkType);

    void getOpenExchangePoint(int productId);

    /**
     * The system and pay factory values are sent only when non-empty.
     */
    void getTheatrePayType(String user, String token, String system,
                           String payFactory);

    /**
     * Fee depends on the product and on the delivery city.
     */
    void getExpressFee(String productId, String cityId);
}
