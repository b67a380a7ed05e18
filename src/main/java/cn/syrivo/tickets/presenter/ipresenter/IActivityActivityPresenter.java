package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the activity list; the first-page call starts the list over and the next-page call
 * adds the page after it.
 */
public interface IActivityActivityPresenter {
    /**
     * 初始化
     *
     * @param cityId
     * @param token
     */
    void getFirstPageActivitys(String cityId, String token);

    /**
     * 加载更多
     *
     * @param cityId
     * @param token
     */
    void getNextPageActivitys(String cityId, String token);
}
