package cn.syrivo.tickets.presenter.show;

/**
 * Show detail page; the product id is a string here but an int in the other calls.
 */
public interface IShowDetailPresenter {

    void getShowDetail(String productId);

    void getBuyTicketWarnInfo(int productId);

    void getServiceNote(int productId);

    void getShowProductInfo(int productId, int trueBuy, String user, String mobile, String token);
}
