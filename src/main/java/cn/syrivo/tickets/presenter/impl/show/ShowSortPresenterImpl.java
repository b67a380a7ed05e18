/*
 * Drives the show filter screen: it loads category tabs and the city list, and fetches filtered,
 * paged show lists for each category separately. mPageMap holds the next page number per category
 * id. initAllPages seeds it with 1, getFirstPageSortShows always asks for page 1, and
 * getNextPageSortShows reads the stored page, so a category must be seeded before its next-page
 * request. The search callback moves the stored page forward only when the server reports more
 * pages. It reports to the view keyed by the category id parsed as an int. Category and city loads
 * show a progress dialog; the paged search does not.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IShowSortView;
import cn.syrivo.tickets.bean.response.show.RepPlayCategoryListBean;
import cn.syrivo.tickets.bean.response.show.RepShowCityListBean;
import cn.syrivo.tickets.bean.response.show.RepShowListBean;
import cn.syrivo.tickets.bean.show.PlayCategory;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IShowSortPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc:话剧筛选页presenter
 */

public class ShowSortPresenterImpl implements IShowSortPresenter {
    private IShowSortView view;

    // 每个分类下一次要请求的页码，键为分类id
    private Map<String, Integer> mPageMap = new HashMap<>();

    public ShowSortPresenterImpl(IShowSortView view) {
        this.view = view;
    }


    @Override
    public void initAllPages(List<PlayCategory> categoryList) {
        // Clearing first drops counters for categories no longer listed. Each category's
        // parent_id, as a string, then starts at page 1; a duplicate id just sets 1 again.
        mPageMap.clear();
        for (int i = 0; i < categoryList.size(); i++) {
            mPageMap.put(categoryList.get(i).getParent_id() + "", 1);
        }
    }

    @Override
    public void getShowCategoryList(String playCityId, boolean isAll) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("cityId", playCityId);
        // The boolean travels as the text "true" or "false".
        map.put("isAll", isAll + "");
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/getPlayCategoryList", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepPlayCategoryListBean arrayBean = JsonUtil.jsonToBean(jsonObject, RepPlayCategoryListBean.class);
                if (TextUtils.equals(arrayBean.getErrorCode(), "0")) {
                    view.showShowsCategoryList(arrayBean.getCategoryList());
                } else {
                    view.onFail(arrayBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getFirstPageSortShows(String cityId, String playTypeAId, String startTime, String endTime, String minPrice, String maxPrice, String playName, String arrange) {
        getSortShows(cityId, playTypeAId, startTime, endTime, minPrice, maxPrice, playName, arrange, 1);
    }

    @Override
    public void getNextPageSortShows(String cityId, String playTypeAId, String startTime, String endTime, String minPrice, String maxPrice, String playName, String arrange) {
        // playTypeAId must already be a key in mPageMap, because unboxing a missing entry throws
        // NullPointerException.
        int _page = mPageMap.get(playTypeAId);
        getSortShows(cityId, playTypeAId, startTime, endTime, minPrice, maxPrice, playName, arrange, _page);
    }

    /**
     * Adds only the non-empty filters to the query and always adds page. playTypeAId and page are
     * final so the callback knows which category and which requested page the reply belongs to.
     */
    private void getSortShows(String cityId, final String playTypeAId, String startTime, String endTime, String minPrice, String maxPrice, String playName, String arrange, final int page) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cityId)) {
            map.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(playTypeAId)) {
            map.put("playTypeAId", playTypeAId);
        }
        if (!TextUtils.isEmpty(startTime)) {
            map.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            map.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(minPrice)) {
            map.put("minPrice", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            map.put("maxPrice", maxPrice);
        }

        if (!TextUtils.isEmpty(playName)) {
            map.put("playName", playName);
        }
        if (!TextUtils.isEmpty(arrange)) {
            map.put("arrange", arrange);
        }
        map.put("page", "" + page);
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/searchPlaysByConditions", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepShowListBean showListBean = JsonUtil.jsonToBean(jsonObject, RepShowListBean.class);
                // Codes 403 and 404 each get their own per-category view state and skip onFail.
                // Any other non-zero code picks the first- or next-page failure state by the
                // requested page, then shows the server message.
                if (TextUtils.equals(showListBean.getErrorCode(), "403")) {
                    view.showNoSortView(Integer.valueOf(playTypeAId));
                } else if (TextUtils.equals(showListBean.getErrorCode(), "404")) {
                    view.showNoShowsView(Integer.valueOf(playTypeAId));
                } else if (!TextUtils.equals(showListBean.getErrorCode(), "0")) {
                    if (page == 1) {
                        view.showFirstPageSortShowsFail(Integer.valueOf(playTypeAId));
                    } else {
                        view.showNextPageSortShowsFail(Integer.valueOf(playTypeAId));
                    }
                    view.onFail(showListBean.getErrorMsg());
                }

                // 没有记录时显示空列表
                else if (showListBean.getList() == null || showListBean.getList().size() == 0) {
                    // An empty or missing list still counts as a success, with an empty list and
                    // hasMore false, and mPageMap is left unchanged.
                    if (page == 1) {
                        view.showFirstPageSortShowsSuccess(Integer.valueOf(playTypeAId), new ArrayList<>(), false);
                    } else {
                        view.showNextPageSortShowsSuccess(Integer.valueOf(playTypeAId), new ArrayList<>(), false);
                    }
                } else {  //返回数据 正常显示
                    // Branches on the page number echoed in the reply, not the requested one.
                    // getTotal is compared with that page, so it acts as a page count. On page 1
                    // with more pages the next page is set straight to 2: for example, total 3 and
                    // page 1 store 2.
                    if (showListBean.getPage() == 1) {
                        boolean hasMore = false;
                        if (showListBean.getTotal() > showListBean.getPage()) {
                            hasMore = true;
                            int _page = 1;
                            _page++;
                            mPageMap.put(playTypeAId, _page);
                        }
                        view.showFirstPageSortShowsSuccess(Integer.valueOf(playTypeAId), showListBean.getList(), hasMore);
                    } else {
                        boolean hasMore = false;
                        if (showListBean.getTotal() > showListBean.getPage()) {
                            hasMore = true;
                            // Later pages increment the stored value. A reply for page 2 of 3
                            // turns a stored 2 into 3. When total equals page nothing changes and
                            // hasMore stays false.
                            int _page = mPageMap.get(playTypeAId);
                            _page++;
                            mPageMap.put(playTypeAId, _page);
                        }
                        view.showNextPageSortShowsSuccess(Integer.valueOf(playTypeAId), showListBean.getList(), hasMore);
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // The requested page picks the failure state, and mPageMap is untouched, so a
                // retry asks for the same page.
                if (page == 1) {
                    view.showFirstPageSortShowsFail(Integer.valueOf(playTypeAId));
                } else {
                    view.showNextPageSortShowsFail(Integer.valueOf(playTypeAId));
                }
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getShowCityList() {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/getPlayCityList", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepShowCityListBean showCityListBean = JsonUtil.jsonToBean(jsonObject, RepShowCityListBean.class);
                if (TextUtils.equals(showCityListBean.getErrorCode(), "0")) {
                    if (showCityListBean.getList() == null) {
                        view.showShowCitys(new ArrayList<>());
                    } else {
                        view.showShowCitys(showCityListBean.getList());
                    }
                } else {
                    view.onFail(showCityListBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }


}
