/*
 * Loads one page of upcoming movies for a city from the server, then reports the result to the
 * paging base class and on the event bus. The constructor sets the page size and takes the city,
 * which is cast to CityEntity. doQueryData builds the request from the next page number and the
 * city's coordinates or id, then posts it through the shared Volley manager. On success it posts
 * the same HotMovieDataEvent type as the hot-movie model, so subscribers cannot tell the two lists
 * apart by event class. Filters set through the setters stay in the reused request.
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

public class UpComingMovieModle extends MovieModel<ItemMovie> {
    private CityEntity city;
    /**
     * One request object for the model's lifetime; setter values carry over into every later page
     * request.
     */
    private ReqHotMovie reqHotMovie;


    public UpComingMovieModle(int numPerPage, BaseEntity baseEntity) {
        super();
        // Page state whose getPage() sets the page number sent in each query.
        mListPageInfo = new ListPageInfo<>(numPerPage);
        reqHotMovie = new ReqHotMovie();
        // Throws ClassCastException if the entity passed in is not a CityEntity.
        this.city = (CityEntity) baseEntity;
    }

    @Override
    protected void doQueryData() {
        // Requests the page after the current one: a getPage() of 1 sends page 2.
        reqHotMovie.setPage(mListPageInfo.getPage() + 1);
        // Without a location, query by city id
        if (TextUtils.isEmpty(city.getLat())) {

            reqHotMovie.setCity(city.getCityId());
        } else {
            reqHotMovie.setLat(city.getLat());
            reqHotMovie.setLon(city.getLon());
        }
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqHotMovie);
        VolleyManager.getInstance().request("https://m.cinema.example/s/upComingMovieList", jsonObject, new HotMovieCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResponseMoviesBean responseMoviesBean = JsonUtil.jsonToBean(jsonObject, ResponseMoviesBean.class);
                // A null or empty list is reported as a failure: an error event with code 1000 is
                // posted, then setRequestFail().
                if (responseMoviesBean.getList() == null || responseMoviesBean.getList().size() == 0) {
                    ErrorMessageDataEvent errorMessageDataEvent = new ErrorMessageDataEvent(1000, "没有获取到数据");
                    EventCenter.getInstance().post(errorMessageDataEvent);
                    setRequestFail();
                } else {
                    HotMovieDataEvent hotMovieDataEvent = new HotMovieDataEvent();
                    hotMovieDataEvent.mList = responseMoviesBean.getList();
                    // total is treated as a page count. With getPage() 1 and total 2, 2 < 2 gives
                    // hasMore false; with total 5, it gives true.
                    if (mListPageInfo.getPage() + 1 < responseMoviesBean.getTotal()) {
                        hotMovieDataEvent.hasMore = true;
                    } else {
                        hotMovieDataEvent.hasMore = false;
                    }
                    // The base class gets the list and flag before the event goes out.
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
     * Takes longitude first, then latitude.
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
