/*
 * Runs paged keyword searches for shows and paged recommended-show lists against two remote
 * endpoints, and routes each response to the view's first-page or next-page methods. Each list
 * keeps its own page counter: a first-page call resets it to 1, a next-page call sends its current
 * value, and the success callback moves it forward only when the response reports more pages.
 * Server error codes and network failures go to the matching fail method plus a message for the
 * view. Empty results are reported as an empty list with no further pages.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.ISearchShowView;
import cn.syrivo.tickets.bean.response.show.RepShowListBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.ISearchShowPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchShowPresenterImpl implements ISearchShowPresenter {

    private ISearchShowView view;
    /**
     * Page number the next search request will send; set to 1 by getFirstPageSearchShow and
     * advanced only inside the search success callback when more pages remain.
     */
    private int mSearchPage;
    /**
     * Same role as mSearchPage but for the recommended list, advanced only in the recommend
     * success callback.
     */
    private int mRecommendPage;

    public SearchShowPresenterImpl(ISearchShowView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageSearchShow(String cityId, String searchKeyWord) {
        mSearchPage = 1;
        getSearchShow(cityId, searchKeyWord, mSearchPage);
    }

    @Override
    public void getNextPageSearchShow(String cityId, String searchKeyWord) {
        // Reuses the counter as the last successful response left it, so after a failed next page
        // the same page is requested again.
        getSearchShow(cityId, searchKeyWord, mSearchPage);
    }

    /**
     * The page is final so the callbacks can choose between first-page and next-page view methods;
     * the progress dialog shown here is hidden at the start of both callbacks.
     */
    private void getSearchShow(String cityId, String searchKeyWord, final int page) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        // An empty or null city or keyword is left out of the query rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(cityId)) {
            map.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(searchKeyWord)) {
            map.put("playName", searchKeyWord);
        }
        // arrange is always sent as "0"; only page varies between calls for one search.
        map.put("arrange", "0");
        map.put("page", "" + page);
        VolleyManager
                .getInstance()
                .request("https://m.showtickets.example/s/searchPlaysByConditions",
                        map,
                        new CallBack() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                view.hideProgressDialog();
                                RepShowListBean bean = JsonUtil.jsonToBean(jsonObject, RepShowListBean.class);
                                // "404": nothing found, shown as an empty list
                                if (TextUtils.equals(bean.getErrorCode(), "404")) {
                                    if (page == 1) {
                                        view.showFirstPageSearchShowView(new ArrayList<>(), false);
                                    } else {
                                        view.showNextPageSearchShowView(new ArrayList<>(), false);
                                    }
                                } else if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                                    if (page == 1) {
                                        view.showFirstPageSearchShowFail();
                                    } else {
                                        view.showNextPageSearchShowFail();
                                    }
                                    view.onFail(bean.getErrorMsg());
                                } else if (bean.getList() == null || bean.getList().size() == 0) {
                                    if (page == 1) {
                                        view.showFirstPageSearchShowView(new ArrayList<>(), false);
                                    } else {
                                        view.showNextPageSearchShowView(new ArrayList<>(), false);
                                    }
                                } else {
                                    // Here the server's own page number, not the requested one,
                                    // picks the view method. hasMore compares total against page:
                                    // total 3 at page 1 gives true and the counter goes from 1 to
                                    // 2, while at page 3 it gives false and the counter stays at
                                    // 3.
                                    if (bean.getPage() == 1) {
                                        boolean hasMore = bean.getTotal() > bean.getPage();
                                        if (hasMore) {
                                            mSearchPage++;
                                        }
                                        view.showFirstPageSearchShowView(bean.getList(), hasMore);
                                    } else {
                                        boolean hasMore = bean.getTotal() > bean.getPage();
                                        if (hasMore) {
                                            mSearchPage++;
                                        }
                                        view.showNextPageSearchShowView(bean.getList(), hasMore);
                                    }
                                }
                            }

                            @Override
                            public void onFail(int state, String errorMsg) {
                                view.hideProgressDialog();
                                if (page == 1) {
                                    view.showFirstPageSearchShowFail();
                                } else {
                                    view.showNextPageSearchShowFail();
                                }
                                view.onFail("\u7f51\u7edc\u51fa\u73b0\u6545\u969c\u4e86");
                            }
                        });
    }

    @Override
    public void getFirstPageRecommendShowList(String playCityId) {
        mRecommendPage = 1;
        getRecommendShowList(playCityId, mRecommendPage);
    }

    @Override
    public void getNextPageRecommendShowList(String playCityId) {
        getRecommendShowList(playCityId, mRecommendPage);
    }

    /**
     * Unlike the search, no progress dialog is shown, and cityId is put into the map even when it
     * is empty or null.
     */
    private void getRecommendShowList(String playCityId, final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("cityId", playCityId);
        map.put("page", "" + page);
        VolleyManager
                .getInstance()
                .request("https://m.showtickets.example/s/getRecommendPlayList",
                        map,
                        new CallBack() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                RepShowListBean bean = JsonUtil.jsonToBean(jsonObject, RepShowListBean.class);
                                // There is no "404" case here, so that code takes the fail path
                                // along with every other code except "0".
                                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                                    if (page == 1) {
                                        view.showFirstPageRecommendShowListFail();
                                    } else {
                                        view.showNextPageRecommendShowListFail();
                                    }
                                    view.onFail(bean.getErrorMsg());
                                } else if (bean.getList() == null || bean.getList().size() == 0) {
                                    if (page == 1) {
                                        view.showFirstPageRecommendShowListSuccess(new ArrayList<>(), false);
                                    } else {
                                        view.showNextPageRecommendShowListSuccess(new ArrayList<>(), false);
                                    }
                                } else {
                                    // Same paging rule as the search: the counter advances only
                                    // when total exceeds the returned page.
                                    if (bean.getPage() == 1) {
                                        boolean hasMore = bean.getTotal() > bean.getPage();
                                        if (hasMore) {
                                            mRecommendPage++;
                                        }
                                        view.showFirstPageRecommendShowListSuccess(bean.getList(), hasMore);
                                    } else {
                                        boolean hasMore = bean.getTotal() > bean.getPage();
                                        if (hasMore) {
                                            mRecommendPage++;
                                        }
                                        view.showNextPageRecommendShowListSuccess(bean.getList(), hasMore);
                                    }
                                }
                            }

                            @Override
                            public void onFail(int state, String errorMsg) {
                                if (page == 1) {
                                    view.showFirstPageRecommendShowListFail();
                                } else {
                                    view.showNextPageRecommendShowListFail();
                                }
                                view.onFail("\u7f51\u7edc\u51fa\u73b0\u6545\u969c\u4e86");
                            }
                        });
    }
}
