/*
 * Declares callbacks for a sorted, paged ItemShow list plus city groups and play categories. Every
 * paging, failure and empty-state callback carries sortGoodsIndex, so an implementation can route
 * each result to the list it belongs to.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.show.PlayCategory;
import cn.syrivo.tickets.bean.show.ShowCityGroup;

import java.util.List;

public interface IShowSortView extends IBaseView {
    void showShowCitys(List<ShowCityGroup> showCityGroupList);

    void showShowsCategoryList(List<PlayCategory> showCategoryList);

    void showFirstPageSortShowsSuccess(int sortGoodsIndex, List<ItemShow> showList, boolean hasMore);

    void showNextPageSortShowsSuccess(int sortGoodsIndex, List<ItemShow> showList, boolean hasMore);

    void showFirstPageSortShowsFail(int sortGoodsIndex);

    void showNextPageSortShowsFail(int sortGoodsIndex);

    /**
     * showNoSortView and showNoShowsView are separate empty-state signals, both keyed by the same
     * index as the paging callbacks.
     */
    void showNoSortView(int sortGoodsIndex);

    void showNoShowsView(int sortGoodsIndex);

    void onFail(String msg);

}
