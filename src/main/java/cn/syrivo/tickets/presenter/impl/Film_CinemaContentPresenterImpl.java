/*
 * Loads the cinema list for a city page by page and reports each page to IFilm_CinemaContentView.
 * getCinemaFirstPage resets the page cursor and fetches page 1, while getCinemaNextPage fetches
 * whichever page the cursor holds. A successful reply advances the cursor when more pages remain.
 * Requests go out as JSON through VolleyManager, and replies are parsed into RepCinemaBean, whose
 * page and total decide which view callback runs and whether more pages are signalled.
 */
package cn.syrivo.tickets.presenter.impl;

import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.request.ReqHotMovie;
import cn.syrivo.tickets.bean.response.RepCinemaBean;
import cn.syrivo.tickets.callback.CinemaCallback;
import cn.syrivo.tickets.fragment.IFilm_CinemaContentView;
import cn.syrivo.tickets.presenter.ipresenter.IFilm_CinemaContentPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 影城页逻辑实现类
 */
public class Film_CinemaContentPresenterImpl implements IFilm_CinemaContentPresenter{

    /**
     * Page number the next getCinemaNextPage call will request. It moves forward by one only when
     * a non-empty reply reports a total greater than its page.
     */
    private int cinemaPage = 1;

    private IFilm_CinemaContentView view;

    public Film_CinemaContentPresenterImpl(IFilm_CinemaContentView view){
        this.view = view;
    }

    @Override
    public void getCinemaFirstPage(CityEntity cityEntity,String isDK) {
        cinemaPage = 1;
        getCinemaPage(cityEntity,isDK,1);
    }

    @Override
    public void getCinemaNextPage(CityEntity cityEntity,String isDK) {
        getCinemaPage(cityEntity,isDK,cinemaPage);
    }

    /**
     * Builds and sends one cinema-list request for page. The page parameter is final so the
     * callbacks can choose first-page or next-page view methods when the list is empty or the call
     * fails.
     */
    private void getCinemaPage(CityEntity cityEntity,String isDK,final int page) {
        ReqHotMovie reqHotCinema = new ReqHotMovie();
        reqHotCinema.setPage(page);
        reqHotCinema.setCity(cityEntity.getCityId());
        reqHotCinema.setDistrict(cityEntity.getDistrict());
        reqHotCinema.setType(cityEntity.getTypeId());
        // Coordinates are sent only when the city entity says to use them; otherwise empty strings
        // go out for lat and lon. The movie and keyword filters are always sent empty.
        reqHotCinema.setLat(cityEntity.isUseLanAndLon() ? cityEntity.getLat() : "");
        reqHotCinema.setLon(cityEntity.isUseLanAndLon() ? cityEntity.getLon() : "");
        reqHotCinema.setMovie("");
        reqHotCinema.setKeyword("");
        reqHotCinema.setIsDK(isDK);

        JSONObject json = JsonUtil.objectToJsonObject(reqHotCinema);
        VolleyManager.getInstance().request("https://m.movie-app.example/s/cinemaList", json, new CinemaCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                RepCinemaBean repCinemasBean = JsonUtil.jsonToBean(jsonO,RepCinemaBean.class);
                if(repCinemasBean.getList() != null && repCinemasBean.getList().size() != 0) {
                    // A non-empty reply is routed by the page number the server returns, not the
                    // page requested. For example, with total 3, page 1 sets the cursor to 2 and
                    // reports more, and page 2 moves it to 3. Page 3 then reports no more and
                    // leaves it at 3.
                    if(repCinemasBean.getPage() == 1) {
                        boolean isHasMore = false;
                        if(repCinemasBean.getTotal() > repCinemasBean.getPage()) {
                            isHasMore = true;
                            cinemaPage = cinemaPage + 1;
                        }
                        view.onLoadCinemaFirstPageSuccess(repCinemasBean.getList(),isHasMore);
                    } else {
                        boolean isHasMore = false;
                        if(repCinemasBean.getTotal() > repCinemasBean.getPage()) {
                            isHasMore = true;
                            cinemaPage = cinemaPage + 1;
                        }
                        view.onLoadCinemaNextPageSuccess(repCinemasBean.getList(),isHasMore);
                    }
                } else {
                    // An empty or missing list ends paging: the view gets an empty list with
                    // false, and the cursor is left as it was.
                    if(page == 1) {
                        view.onLoadCinemaFirstPageSuccess(new ArrayList<>(),false);
                    } else {
                        view.onLoadCinemaNextPageSuccess(new ArrayList<>(),false);
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // Failures keep the cursor unchanged, so a later next-page call asks for the same
                // page again.
                if(page == 1) {
                    view.onLoadCinemaFirstPageFail("网络出现故障了");
                } else {
                    view.onLoadCinemaNextPageFail("网络出现故障了");
                }
            }
        });
    }

}
