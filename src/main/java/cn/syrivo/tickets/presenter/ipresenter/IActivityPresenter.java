package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter that loads one activity by id; what the type argument selects is left to the
 * implementation.
 */
public interface IActivityPresenter {
    /**
     * 请求初始化数据
     *
     * @param activityId
     */
    void getActivity(String activityId, int type);
}
