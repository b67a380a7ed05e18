/*
 * Loads one page of currently showing movies for a city from the server, then reports the result
 * both to the paging base class and on the event bus. The constructor sets the page size and takes
 * the city, which is cast to CityEntity. doQueryData fills the request from the current page and
 * the city's coordinates or id, then sends it through the shared Volley manager. Its callback
 * hands back either a list with a has-more flag or a failure. The setters write filters into the
 * same request object, so their values go out with every later query.
 */
package cn.syrivo.tickets.model;

import android.text.TextUtils;

import cn.syrivo.tickets.bean.BaseEntity;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.bean.request.ReqHotMovie;
import cn.syrivo.tickets.bean.response.ResponseMoviesBean;
import cn.syrivo.tickets.callback.HotMovieCallback;
import cn.syrivo.tickets.event.ErrorMessageDataEvent;
import cn.syrivo.tickets.event.EventCenter;
import cn.syrivo.tickets.event.HotMovieDataEvent;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import in.srain.cube.views.list.ListPageInfo;

import org.json.JSONObject;

public class HotMovieModel extends MovieModel<ItemMovie> {
    private CityEntity city;
    /**
     * Created once and reused for every page, so anything set through the setters stays set across
     * queries.
     */
    private ReqHotMovie reqHotMovie;


    public HotMovieModel(int numPerPage, BaseEntity baseEntity) {
        super();
        // Holds the page state; getPage() here decides which page number is requested next.
        mListPageInfo = new ListPageInfo<>(numPerPage);
        reqHotMovie = new ReqHotMovie();
        // The cast throws ClassCastException if the entity passed in is not a CityEntity.
        this.city = (CityEntity) baseEntity;
    }

    @Override
    protected void doQueryData() {
        // Asks for the page after the current one: a getPage() of 0 requests page 1.
        reqHotMovie.setPage(mListPageInfo.getPage() + 1);
        // Without a location, query by city id
        if (TextUtils.isEmpty(city.getLat())) {

            reqHotMovie.setCity(city.getCityId());
        } else {
            reqHotMovie.setLat(city.getLat());
            reqHotMovie.setLon(city.getLon());
        }
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqHotMovie);
        VolleyManager.getInstance().request("https://m.cinema.example/s/hotMovieList", jsonObject, new HotMovieCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResponseMoviesBean responseMoviesBean = JsonUtil.jsonToBean(jsonObject, ResponseMoviesBean.class);
                // A missing or empty list counts as a failure. An error event with code 1000 is
                // posted and the base class is told the request failed.
                if (responseMoviesBean.getList() == null || responseMoviesBean.getList().size() == 0) {
                    ErrorMessageDataEvent errorMessageDataEvent = new ErrorMessageDataEvent(1000, "没有获取到数据");
                    EventCenter.getInstance().post(errorMessageDataEvent);
                    setRequestFail();
                } else {
                    HotMovieDataEvent hotMovieDataEvent = new HotMovieDataEvent();
                    hotMovieDataEvent.mList = responseMoviesBean.getList();
                    // total is compared with a page number, so it works as a page count. With
                    // getPage() 0 and total 3, 1 < 3 gives hasMore true; with getPage() 2, 3 < 3
                    // gives false.
                    if (mListPageInfo.getPage() + 1 < responseMoviesBean.getTotal()) {
                        hotMovieDataEvent.hasMore = true;
                    } else {
                        hotMovieDataEvent.hasMore = false;
                    }
                    // The paged list is updated first; then the same list and flag are posted as a
                    // HotMovieDataEvent.
                    setRequestResult(hotMovieDataEvent.mList, hotMovieDataEvent.hasMore);
                    EventCenter.getInstance().post(hotMovieDataEvent);
                }

            }

            @Override
            public void onFail(int state, String errorMsg) {
                ErrorMessageDataEvent errorMessageDataEvent = new ErrorMessageDataEvent(state, errorMsg);
                EventCenter.getInstance().post(errorMessageDataEvent);
                setRequestFail();
            }
        });

    }

    public void setCity(String city) {
        reqHotMovie.setCity(city);
    }

    public void setDistrict(String district) {
        reqHotMovie.setDistrict(district);
    }

    public void setType(String type) {
        reqHotMovie.setType(type);
    }

    public void setKeyword(String keyword) {
        reqHotMovie.setKeyword(keyword);
    }

    /**
     * Parameter order is longitude first, then latitude.
     */
    public void setLonAndLat(String lon, String lat) {
        reqHotMovie.setLon(lon);
        reqHotMovie.setLat(lat);
    }

    public void setMovie(String movie) {
        reqHotMovie.setMovie(movie);
    }

    public void setIsDK(String isDK) {
        reqHotMovie.setIsDK(isDK);
    }
}
