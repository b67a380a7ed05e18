/*
 * Feeds the home tab by firing one request per section. Each method parses its reply into a
 * response bean and calls one view method, and most failures end in view.onFail. Three static
 * helpers build the movie request body and run the carousel and city-id lookups, reporting through
 * small listener interfaces instead of the view. requestActivities serves the three activity
 * sections, telling them apart by activity type. Several methods replace a null list with an empty
 * one, and the only state is the view reference, so the sections can be requested independently.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.NewItemActivity;
import cn.syrivo.tickets.bean.request.ReqHotMovie;
import cn.syrivo.tickets.bean.response.RepBannerListBean;
import cn.syrivo.tickets.bean.response.RepCityIdBean;
import cn.syrivo.tickets.bean.response.RepHotInfosBean;
import cn.syrivo.tickets.bean.response.RepNewActivityListBean;
import cn.syrivo.tickets.bean.response.ResponseMoviesBean;
import cn.syrivo.tickets.bean.response.show.RepShowListBean;
import cn.syrivo.tickets.callback.BannerCallBack;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.HotMovieCallback;
import cn.syrivo.tickets.fragment.IHomeFragmentView;
import cn.syrivo.tickets.presenter.ipresenter.IHomeFragmentPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the home tab: carousel, hot and upcoming movies, events, news, shows and the
 * located-city lookup.
 */
public class HomeFragmentPresenterImpl implements IHomeFragmentPresenter {

    /** newActivity activityType of the hot venue/event list (the one SYHotVenueActivity shows). */
    static final String ACTIVITY_TYPE_HOT_VENUE = "0";
    /** newActivity activityType of the limit-time offers. */
    static final String ACTIVITY_TYPE_LIMIT_TIME = "1";
    /** newActivity activityType of the two top activities. */
    static final String ACTIVITY_TYPE_TOP_TWO = "2";

    private IHomeFragmentView view;

    public HomeFragmentPresenterImpl(IHomeFragmentView view) {
        this.view = view;
    }

    @Override
    public void initBanners() {
        // Passing a null city makes requestBanners leave the city key out, so the home carousel is
        // always requested without one.
        requestBanners(null, new BannerListener() {
            @Override
            public void onBanners(RepBannerListBean bean) {
                // A "0" reply with no data still calls initBanner, with an empty list.
                view.initBanner(bean.getData() == null ? new ArrayList<cn.syrivo.tickets.bean.Banner>() : bean.getData());
            }

            @Override
            public void onError(String msg) {
                view.onFail(msg);
            }
        });
    }

    @Override
    public void getHotInfos(String cityId) {
        Map<String, String> map = new HashMap<>();
        // This endpoint takes the city under the key "city", as requestActivities does.
        map.put("city", cityId);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getArticles", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepHotInfosBean bean = JsonUtil.jsonToBean(jsonObject, RepHotInfosBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A "0" reply without data makes no view call, so the section is left as it
                    // was.
                    if (bean.getData() != null) {
                        view.showHotInfosView(bean.getData());
                    }
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getHotMovies(CityEntity cityEntity, String date) {
        VolleyManager.getInstance().request("https://m.tickets.example/s/hotMovieList", movieRequest(cityEntity, date), new HotMovieCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResponseMoviesBean bean = JsonUtil.jsonToBean(jsonObject, ResponseMoviesBean.class);
                // Only the list decides the branch: a null or empty list shows the no-movie state
                // with the season image from the same reply, whatever the error code.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    view.showHotMovies(bean.getList());
                } else {
                    view.showNoHotMovie(bean.getSeansonImg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getUpComingMovies(CityEntity cityEntity, String date) {
        // The request body is the same as in getHotMovies; only the endpoint and the view methods
        // differ.
        VolleyManager.getInstance().request("https://m.tickets.example/s/upComingMovieList", movieRequest(cityEntity, date), new HotMovieCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResponseMoviesBean bean = JsonUtil.jsonToBean(jsonObject, ResponseMoviesBean.class);
                if (bean.getList() != null && bean.getList().size() > 0) {
                    view.showUpComingMovies(bean.getList());
                } else {
                    view.showNoComingMovies(bean.getSeansonImg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 热门演出 (getHotPlayList, first page)
     */
    @Override
    public void getHotShows() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        VolleyManager.getInstance().request("https://m.tickets.example/s/getHotPlayList", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepShowListBean bean = JsonUtil.jsonToBean(jsonObject, RepShowListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A "0" reply with no list shows an empty hot-show section rather than an
                    // error.
                    view.showHotShows(bean.getList() == null ? new ArrayList<cn.syrivo.tickets.bean.ItemShow>() : bean.getList());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 新剧目 (getLatestPlays, first page, same fields as NewShowPresenterImpl)
     */
    @Override
    public void getNewShows(String cityId) {
        Map<String, String> map = new HashMap<>();
        // Unlike getHotInfos and requestActivities, this endpoint takes the city under "cityId".
        map.put("cityId", cityId);
        map.put("page", "1");
        VolleyManager.getInstance().request("https://m.tickets.example/s/getLatestPlays", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepShowListBean bean = JsonUtil.jsonToBean(jsonObject, RepShowListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showNewShows(bean.getList() == null ? new ArrayList<cn.syrivo.tickets.bean.ItemShow>() : bean.getList());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 限时特惠: the first activity of type ACTIVITY_TYPE_LIMIT_TIME, when there is one.
     */
    @Override
    public void getLimitTimeActivity(String cityId) {
        requestActivities(cityId, ACTIVITY_TYPE_LIMIT_TIME, new ActivityListener() {
            @Override
            public void onActivities(List<NewItemActivity> list) {
                // An empty list makes no view call at all.
                if (list.size() > 0) {
                    view.showLimitTimeActivity(list.get(0));
                }
            }
        });
    }

    @Override
    public void getHotVenue(String cityId) {
        requestActivities(cityId, ACTIVITY_TYPE_HOT_VENUE, new ActivityListener() {
            @Override
            public void onActivities(List<NewItemActivity> list) {
                // The list is passed even when empty, so the view decides how an empty hot-venue
                // section looks.
                view.showHotVenueView(list);
            }
        });
    }

    /**
     * The first two activities of type ACTIVITY_TYPE_TOP_TWO; a missing one is passed as null.
     */
    @Override
    public void getTopTwoActivity(String cityId) {
        requestActivities(cityId, ACTIVITY_TYPE_TOP_TWO, new ActivityListener() {
            @Override
            public void onActivities(List<NewItemActivity> list) {
                if (list.size() > 0) {
                    // Example: one activity gives showTopTwoActivity(a, null), three give (a, b)
                    // and the third is ignored, and none makes no call.
                    view.showTopTwoActivity(list.get(0), list.size() > 1 ? list.get(1) : null);
                }
            }
        });
    }

    @Override
    public void getCityId(String cityName) {
        requestCityId(cityName, new CityIdListener() {
            @Override
            public void onCityId(int cityId, String addCode) {
                // Only a request failure reaches onFail; an unmatched name arrives here as cityId
                // -1 with a null addCode.
                view.getCityId(cityId, addCode);
            }

            @Override
            public void onError(String msg) {
                view.onFail(msg);
            }
        });
    }

    /**
     * Shared by the three activity sections. It sends the city, the type and page 1, and hands a
     * non-null list to the listener. Error replies and network failures skip the listener and go
     * straight to view.onFail, so the listeners only handle success.
     */
    private void requestActivities(String cityId, String activityType, final ActivityListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("city", cityId);
        map.put("activityType", activityType);
        map.put("page", "1");
        VolleyManager.getInstance().request("https://m.tickets.example/s/newActivity", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepNewActivityListBean bean = JsonUtil.jsonToBean(jsonObject, RepNewActivityListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // Replacing null with an empty list is what lets the listeners call size()
                    // without a null check.
                    listener.onActivities(bean.getList() == null ? new ArrayList<NewItemActivity>() : bean.getList());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * The hot/upcoming movie request: ReqHotMovie as Film_MovieContentPresenterImpl fills it
     * (first page), plus the date the screen passes.
     */
    static JSONObject movieRequest(CityEntity cityEntity, String date) {
        // Only page 1 is requested. A null cityEntity leaves the city, district, type and
        // coordinates unset on the bean.
        ReqHotMovie req = new ReqHotMovie();
        req.setPage(1);
        if (cityEntity != null) {
            req.setCity(cityEntity.getCityId());
            req.setDistrict(cityEntity.getDistrict());
            req.setType(cityEntity.getType());
            req.setLat(cityEntity.getLat());
            req.setLon(cityEntity.getLon());
        }
        // The date is added to the serialized JSON rather than to the bean, so it goes out as a
        // plain "date" key beside the bean's fields; a null date adds no key.
        JSONObject json = JsonUtil.objectToJsonObject(req);
        if (date != null) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither can
            // occur here, so the empty catch is not reached.
            try {
                json.put("date", date);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    /**
     * getMobileCarousel; cityId is sent when known.
     */
    static void requestBanners(String cityId, final BannerListener listener) {
        Map<String, String> map = new HashMap<>();
        // A null or empty city id leaves the key out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(cityId)) {
            map.put("city", cityId);
        }
        VolleyManager.getInstance().request("https://m.tickets.example/s/getMobileCarousel", map, new BannerCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepBannerListBean bean = JsonUtil.jsonToBean(jsonObject, RepBannerListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The whole bean is passed, so the caller picks out the data and handles a
                    // null list itself, as initBanners does.
                    listener.onBanners(bean);
                } else {
                    listener.onError(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // Both error paths use onError, so onBanners runs only for a reply whose code is
                // "0".
                listener.onError("网络出现故障了");
            }
        });
    }

    /**
     * getCityIdByName; a reply whose code is not "0" is reported as "no match" (-1).
     */
    static void requestCityId(String cityName, final CityIdListener listener) {
        Map<String, String> map = new HashMap<>();
        // A null name is sent as an empty string, so the map never holds a null value.
        map.put("cityName", cityName == null ? "" : cityName);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getCityIdByName", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepCityIdBean bean = JsonUtil.jsonToBean(jsonObject, RepCityIdBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The server's city id and addCode are passed on without any check.
                    listener.onCityId(bean.getCityId(), bean.getAddCode());
                } else {
                    listener.onCityId(-1, null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                listener.onError("网络出现故障了");
            }
        });
    }

    /**
     * Lets requestBanners report to any caller, not only this view: onBanners on a "0" reply, and
     * onError with the server message or the network text otherwise.
     */
    interface BannerListener {
        void onBanners(RepBannerListBean bean);

        void onError(String msg);
    }

    /**
     * Exactly one method runs per request: onCityId for any parsed reply, including -1 for a
     * non-"0" code, and onError only when the request itself fails.
     */
    interface CityIdListener {
        void onCityId(int cityId, String addCode);

        void onError(String msg);
    }

    /**
     * A success-only callback, because requestActivities reports failures to the view directly.
     */
    private interface ActivityListener {
        void onActivities(List<NewItemActivity> list);
    }
}
