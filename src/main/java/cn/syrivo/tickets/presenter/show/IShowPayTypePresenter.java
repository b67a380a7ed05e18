package cn.syrivo.tickets.presenter.show;

/**
 * Presenter for choosing a pay type and paying a show order.
 */
public interface IShowPayTypePresenter {
    void getTheatrePayType(String buyTicketGoodsType, String orderCode, String venueId, String
            userId);

    void theatrePay(String orderCode, String userId, String remark);

}
