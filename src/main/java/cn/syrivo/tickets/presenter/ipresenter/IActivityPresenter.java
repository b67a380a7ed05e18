package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter that loads one page of activities for a city.
 */
public interface IActivityPresenter {
    /**
     * 请求初始化数据
     *
     * @param city
     */
    void getActivity(String city, int page);
}
