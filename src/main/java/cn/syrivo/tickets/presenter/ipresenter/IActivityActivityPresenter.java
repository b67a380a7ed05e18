package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the activity list; the first-page call starts the list over and the next-page call
 * adds the page after it.
 */
public interface IActivityActivityPresenter {
    /**
     * 初始化
     *
     * @param city
     * @param activityType
     */
    void getFirstPageActivitys(String city, String activityType);

    /**
     * 加载更多
     *
     * @param city
     * @param activityType
     */
    void getNextPageActivitys(String city, String activityType);
}
