/*
 * Show sorting requests: category list, city list, and paged shows filtered by city, play type,
 * time range, price range, name and arrangement.
 */
package cn.syrivo.tickets.presenter.show;

import cn.syrivo.tickets.bean.show.PlayCategory;

import java.util.List;

public interface IShowSortPresenter {
    void getShowCategoryList(String playCityId, boolean isAll);
    void getFirstPageSortShows(String cityId, String playTypeAId, String startTime, String endTime, String minPrice, String maxPrice, String playName, String arrange);
    /**
     * Takes the same eight filter strings as the first-page call.
     */
    void getNextPageSortShows(String cityId, String playTypeAId, String startTime, String endTime, String minPrice, String maxPrice, String playName, String arrange);
    void initAllPages(List<PlayCategory> categoryList);
    void getShowCityList();
}
