package cn.syrivo.tickets.presenter.impl;

import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.request.ReqHotMovie;
import cn.syrivo.tickets.bean.response.ResponseMoviesBean;
import cn.syrivo.tickets.callback.HotMovieCallback;
import cn.syrivo.tickets.fragment.IBaseContentView;
import cn.syrivo.tickets.presenter.ipresenter.IMoviePresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Presenter of the hot and upcoming movie pages of the movie tab. Sends ReqHotMovie as
 * Film_MovieContentPresenterImpl does and hands every page reply to dealMovie.
 */
public class MoviePresenterImpl implements IMoviePresenter {

    private IBaseContentView view;

    public MoviePresenterImpl(IBaseContentView view) {
        this.view = view;
    }

    /**
     * HotFilmContent passes the city, the page wanted and its isDK flag ("0").
     */
    @Override
    public void initHotMovie(CityEntity city, int page, String isDK) {
        request("https://m.tickets.example/s/hotMovieList", city, page, isDK);
    }

    /**
     * NextFilmContent passes the city and the page wanted.
     */
    @Override
    public void initUnComingMovie(CityEntity city, int page) {
        // Upcoming pages send no isDK value, leaving the field null in the request.
        request("https://m.tickets.example/s/upComingMovieList", city, page, null);
    }

    private void request(String url, CityEntity city, int page, String isDK) {
        ReqHotMovie req = new ReqHotMovie();
        req.setPage(page);
        // With no city, only page and isDK are set, and the location fields keep ReqHotMovie's
        // defaults.
        if (city != null) {
            req.setCity(city.getCityId());
            req.setDistrict(city.getDistrict());
            req.setType(city.getType());
            req.setLat(city.getLat());
            req.setLon(city.getLon());
        }
        req.setIsDK(isDK);
        JSONObject json = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request(url, json, new HotMovieCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResponseMoviesBean bean = JsonUtil.jsonToBean(jsonObject, ResponseMoviesBean.class);
                // The bean goes to dealMovie without an error-code check here, so the view judges
                // success or failure itself.
                view.dealMovie(bean);
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A failure only shows a toast. dealMovie is not called, so the view gets no page
                // for this request.
                view.showErrorToast("网络出现故障了");
            }
        });
    }
}
