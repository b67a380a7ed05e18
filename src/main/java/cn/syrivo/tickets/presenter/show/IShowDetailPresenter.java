package cn.syrivo.tickets.presenter.show;

/**
 * Show detail page; the show id is a string here but an int in the other calls.
 */
public interface IShowDetailPresenter {

    void getShowDetail(String showId);

    void getBuyTicketWarnInfo(int koubeiShowId);

    void getServiceNote(int showId);

    void getShowProductInfo(int flag, int sessionId, String token, String userId, String productId);
}
