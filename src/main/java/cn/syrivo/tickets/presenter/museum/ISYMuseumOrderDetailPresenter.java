package cn.syrivo.tickets.presenter.museum;

/**
 * Loads one finished museum order by its order number, sent with the user id and token.
 */
public interface ISYMuseumOrderDetailPresenter {
    void getOrderInfo(String userId, String token, String orderNo);
}
