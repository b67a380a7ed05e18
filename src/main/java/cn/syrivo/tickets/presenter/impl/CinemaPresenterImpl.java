/*
 * Fetches cinema lists and their filter menus for two kinds of view, chosen by the constructor.
 * The newer ICinemaView gets paged results through getFirstPageCinemas and getNextPageCinemas,
 * plus district and feature lists. The older view gets a single page through initCinema. Every
 * list request body is built by cinemaRequest, which fills a ReqHotMovie with empty strings for
 * missing filters. Paging state lives in mPage: a first-page call sets it to 1, and it moves
 * forward only when a reply reports more pages.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.bean.ItemCinema;
import cn.syrivo.tickets.bean.Special;
import cn.syrivo.tickets.bean.request.ReqHotMovie;
import cn.syrivo.tickets.bean.response.RepCinemaBean;
import cn.syrivo.tickets.bean.response.RepDistrictListBean;
import cn.syrivo.tickets.bean.response.RepSpecialListBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CinemaCallback;
import cn.syrivo.tickets.presenter.ipresenter.ICinemaPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the cinema lists: the Cinema tab and SCCinemaActivity (paged list with district,
 * feature, movie, keyword and sort filters, plus the district and feature menus) and the old
 * CinemaActivity (one page per call, handed over whole). The cinemaList request is ReqHotMovie as
 * Film_CinemaContentPresenterImpl fills it.
 */
public class CinemaPresenterImpl implements ICinemaPresenter, cn.syrivo.tickets.presenter.ICinemaPresenter {

    /**
     * Set only by the first constructor. Receives paged lists, menus and errors.
     */
    private cn.syrivo.tickets.activity.iview.ICinemaView view;
    /**
     * Set only by the second constructor. Used only by initCinema.
     */
    private cn.syrivo.tickets.activity.ICinemaView oldView;

    /** Next page to ask for; a first-page call resets it to 1. */
    private int mPage = 1;

    public CinemaPresenterImpl(cn.syrivo.tickets.activity.iview.ICinemaView view) {
        this.view = view;
    }

    public CinemaPresenterImpl(cn.syrivo.tickets.activity.ICinemaView view) {
        this.oldView = view;
    }

    /**
     * The screens pass, in order: the city, the district id, the feature (hall type) id, the movie
     * id (null on the Cinema tab), the search keyword and the sort (0 by distance, 2 otherwise).
     */
    @Override
    public void getFirstPageCinemas(CityEntity city, String districtId, String specialId, String movieId,
                                    String keyword, int sort) {
        // After this reset, a later getNextPageCinemas asks for page 2 once page 1 returns with
        // more pages.
        mPage = 1;
        getCinemas(city, districtId, specialId, movieId, keyword, sort, 1);
    }

    @Override
    public void getNextPageCinemas(CityEntity city, String districtId, String specialId, String movieId,
                                   String keyword, int sort) {
        // Asks for mPage, which the last reply that had more pages set to its page + 1.
        getCinemas(city, districtId, specialId, movieId, keyword, sort, mPage);
    }

    private void getCinemas(CityEntity city, String districtId, String specialId, String movieId,
                            String keyword, int sort, final int page) {
        JSONObject json = cinemaRequest(city, page, districtId, specialId, movieId, keyword, null);
        try {
            // sort is added after the bean is converted, because cinemaRequest does not set it.
            // put only throws for a null name, so the exception is ignored.
            json.put("sort", sort);
        } catch (JSONException ignored) {
        }
        VolleyManager.getInstance().request("https://m.tickets.example/s/cinemaList", json, new CinemaCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepCinemaBean bean = JsonUtil.jsonToBean(jsonObject, RepCinemaBean.class);
                // An empty or missing list ends paging. The view gets an empty list with hasMore
                // false, routed by the requested page, and mPage is left as it was.
                if (bean.getList() == null || bean.getList().size() == 0) {
                    if (page == 1) {
                        view.showFirstPageCinemasView(new ArrayList<ItemCinema>(), false);
                    } else {
                        view.showNextPageCinemasView(new ArrayList<ItemCinema>(), false);
                    }
                    return;
                }
                // For example, total 5 and page 2 give hasMore true and mPage 3, while total 2 and
                // page 2 give false and leave mPage alone.
                boolean hasMore = bean.getTotal() > bean.getPage();
                if (hasMore) {
                    mPage = bean.getPage() + 1;
                }
                // Here the page the server returned, not the one requested, decides between first
                // and next page.
                if (bean.getPage() == 1) {
                    view.showFirstPageCinemasView(bean.getList(), hasMore);
                } else {
                    view.showNextPageCinemasView(bean.getList(), hasMore);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // Failure is routed by the requested page so the matching loading state can end,
                // and then a toast shows.
                if (page == 1) {
                    view.showFirstPageCinemasFail();
                } else {
                    view.showNextPageCinemasFail();
                }
                view.showErrorToast("网络出现故障了");
            }
        });
    }

    /**
     * 获取区域
     */
    @Override
    public void getDistrict(String cityId) {
        Map<String, String> map = new HashMap<>();
        map.put("city", cityId);
        VolleyManager.getInstance().request("https://m.tickets.example/s/districtList", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepDistrictListBean bean = JsonUtil.jsonToBean(jsonObject, RepDistrictListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A success with null data is passed on as an empty list, so the view never
                    // gets null.
                    view.showDistrictView(bean.getData() == null ? new ArrayList<District>() : bean.getData());
                } else {
                    view.showErrorToast(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.showErrorToast("网络出现故障了");
            }
        });
    }

    /**
     * 获取特色 (hall types)
     */
    @Override
    public void getSpecial(String cityId) {
        Map<String, String> map = new HashMap<>();
        map.put("city", cityId);
        VolleyManager.getInstance().request("https://m.tickets.example/s/hallTypeList", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepSpecialListBean bean = JsonUtil.jsonToBean(jsonObject, RepSpecialListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // Same handling as districts: a success with null data becomes an empty list,
                    // and any other code shows the server's message.
                    view.showSpecialView(bean.getData() == null ? new ArrayList<Special>() : bean.getData());
                } else {
                    view.showErrorToast(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.showErrorToast("网络出现故障了");
            }
        });
    }

    /**
     * Old CinemaActivity: passes the city, the page, the movie id, the keyword and its isDK flag.
     * The city's own district and type filters are used.
     */
    @Override
    public void initCinema(CityEntity city, int page, String movieId, String keyword, String isDK) {
        oldView.showProgressDialog("正在加载");
        // The filters come from the city itself. A null city sends an empty district and type.
        JSONObject json = cinemaRequest(city, page, city == null ? null : city.getDistrict(),
                city == null ? null : city.getTypeId(), movieId, keyword, isDK);
        VolleyManager.getInstance().request("https://m.tickets.example/s/cinemaList", json, new CinemaCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                oldView.hideProgressDialog();
                // The bean is passed on whatever its errorCode, and the dialog is closed first.
                oldView.dealCinema(JsonUtil.jsonToBean(jsonObject, RepCinemaBean.class));
            }

            @Override
            public void onFail(int state, String errorMsg) {
                oldView.hideProgressDialog();
                oldView.showErrorToast("网络出现故障了");
            }
        });
    }

    /**
     * Builds the cinemaList body. Missing district, type, movie and keyword become empty strings,
     * and lat and lon are sent only when the city allows location, otherwise as empty strings. A
     * null city leaves city, lat and lon unset, and isDK is passed through as given.
     */
    private static JSONObject cinemaRequest(CityEntity city, int page, String districtId, String typeId,
                                            String movieId, String keyword, String isDK) {
        ReqHotMovie req = new ReqHotMovie();
        req.setPage(page);
        if (city != null) {
            req.setCity(city.getCityId());
            req.setLat(city.isUseLanAndLon() ? city.getLat() : "");
            req.setLon(city.isUseLanAndLon() ? city.getLon() : "");
        }
        req.setDistrict(districtId == null ? "" : districtId);
        req.setType(typeId == null ? "" : typeId);
        req.setMovie(movieId == null ? "" : movieId);
        req.setKeyword(keyword == null ? "" : keyword);
        req.setIsDK(isDK);
        return JsonUtil.objectToJsonObject(req);
    }
}
