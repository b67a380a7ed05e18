/*
 * Callbacks for the hot show list: first and next pages arrive with isLastPage, and failures
 * arrive through onFail.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.ItemShow;

import java.util.List;

/**
 * 首页-热点页对应View层接口
 */

public interface IHotShowView extends IBaseView {
    void showFirstHotShows(List<ItemShow> shows, boolean isLastPage);
    void showNextHotShows(List<ItemShow> shows, boolean isLastPage);
    void onFail(String msg);
}
