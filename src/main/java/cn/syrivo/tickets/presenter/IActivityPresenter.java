/*
 * Declares loading one page of activities by page size and page index.
 */
package cn.syrivo.tickets.presenter;

public interface IActivityPresenter {
    void getActivity(String pageSize, int pageIndex);//获取活动列表
}
