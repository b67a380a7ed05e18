/*
 * Loads two independent paged movie lists, hot and upcoming, for a city and reports them to
 * IFilm_MovieContentView. Each list has its own page cursor. The first-page method resets it to 1
 * and fetches page 1, and the next-page method fetches the cursor's page. A successful reply
 * advances the cursor when the server's total exceeds the returned page. Both lists send the same
 * ReqHotMovie JSON body through VolleyManager and differ only in endpoint, cursor and the view
 * callbacks they call.
 */
package cn.syrivo.tickets.presenter.impl;

import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.request.ReqHotMovie;
import cn.syrivo.tickets.bean.response.ResponseMoviesBean;
import cn.syrivo.tickets.callback.HotMovieCallback;
import cn.syrivo.tickets.fragment.IFilm_MovieContentView;
import cn.syrivo.tickets.presenter.ipresenter.IFilm_MovieContentPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 影片页逻辑实现类
 */
public class Film_MovieContentPresenterImpl implements IFilm_MovieContentPresenter{

    /**
     * Page cursors for the hot and upcoming lists; they move separately, so paging one list never
     * changes the other.
     */
    private int hotPage = 1;
    private int upComingPage = 1;

    private IFilm_MovieContentView view;

    public Film_MovieContentPresenterImpl(IFilm_MovieContentView view){
        this.view = view;
    }

    @Override
    public void getHotMovieFirstPage(CityEntity cityEntity, String isDK) {
        hotPage = 1;
        getHotMovie(cityEntity, isDK, 1);
    }

    /**
     * Requests the page held in hotPage, which only a successful reply advances. Two calls made
     * before a reply arrives therefore ask for the same page.
     */
    @Override
    public void getHotMovieNextPage(CityEntity cityEntity,String isDk) {
        getHotMovie(cityEntity,isDk,hotPage);
    }

    @Override
    public void getUpComingMovieFirstPage(CityEntity cityEntity, String isDK) {
        upComingPage = 1;
        getUpComingMovie(cityEntity,isDK,1);
    }

    @Override
    public void getUpComingMovieNextPage(CityEntity cityEntity,String isDk) {
        getUpComingMovie(cityEntity,isDk,upComingPage);
    }

    /**
     * Sends one hot-movie request for page. The final page parameter lets the callbacks choose
     * first-page or next-page view methods when the list is empty or the request fails.
     */
    private void getHotMovie(CityEntity cityEntity,String isDk,final int page) {
        ReqHotMovie reqHotMovie = new ReqHotMovie();
        reqHotMovie.setPage(page);
        reqHotMovie.setCity(cityEntity.getCityId());
        reqHotMovie.setDistrict(cityEntity.getDistrict());
        // Unlike the cinema list, this uses getType rather than getTypeId and always sends the
        // entity's lat and lon.
        reqHotMovie.setType(cityEntity.getType());
        reqHotMovie.setLat(cityEntity.getLat());
        reqHotMovie.setLon(cityEntity.getLon());
        reqHotMovie.setIsDK(isDk);
        JSONObject json = JsonUtil.objectToJsonObject(reqHotMovie);
        VolleyManager.getInstance().request("https://m.movie-app.example/s/hotMovieList",json,new HotMovieCallback(){

            @Override
            public void onSuccess(JSONObject jsonO) {
                ResponseMoviesBean responseMoviesBean = JsonUtil.jsonToBean(jsonO, ResponseMoviesBean.class);
                if(responseMoviesBean.getList() != null && responseMoviesBean.getList().size() != 0) {
                    // A non-empty reply is routed by the page the server returns. For example,
                    // with total 2, page 1 reports more and moves hotPage to 2. Page 2 then
                    // reports no more and leaves hotPage at 2.
                    if(responseMoviesBean.getPage() == 1) {
                        boolean isHasMore = false;
                        if(responseMoviesBean.getTotal() > responseMoviesBean.getPage()) {
                            isHasMore = true;
                            hotPage = hotPage + 1;
                        }
                        view.onLoadHotMovieFirstPageSuccess(responseMoviesBean.getList(),isHasMore);
                    } else {
                        boolean isHasMore = false;
                        if(responseMoviesBean.getTotal() > responseMoviesBean.getPage()) {
                            isHasMore = true;
                            hotPage = hotPage + 1;
                        }
                        view.onLoadHotMovieNextPageSuccess(responseMoviesBean.getList(),isHasMore);
                    }
                } else {
                    // An empty or missing list gives the view an empty list with no more pages,
                    // and the cursor stays where it was.
                    if(page == 1) {
                        view.onLoadHotMovieFirstPageSuccess(new ArrayList<>(),false);
                    } else {
                        view.onLoadHotMovieNextPageSuccess(new ArrayList<>(),false);
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // On failure the cursor is not moved, so retrying the next page repeats the same
                // page number.
                if(page == 1) {
                    view.onLoadHotMovieFirstPageFail("网络出现故障了");
                } else {
                    view.onLoadHotMovieNextPageFail("网络出现故障了");
                }
            }
        });
    }

    /**
     * Works like getHotMovie but against the upcoming endpoint, advancing upComingPage and calling
     * the UpComing view methods instead.
     */
    private void getUpComingMovie(CityEntity cityEntity,String isDk,final int page) {
        ReqHotMovie reqHotMovie = new ReqHotMovie();
        reqHotMovie.setPage(page);
        reqHotMovie.setCity(cityEntity.getCityId());
        reqHotMovie.setDistrict(cityEntity.getDistrict());
        reqHotMovie.setType(cityEntity.getType());
        reqHotMovie.setLat(cityEntity.getLat());
        reqHotMovie.setLon(cityEntity.getLon());
        reqHotMovie.setIsDK(isDk);

        JSONObject json = JsonUtil.objectToJsonObject(reqHotMovie);
        VolleyManager.getInstance().request("https://m.movie-app.example/s/upComingMovieList",json,new HotMovieCallback(){
            @Override
            public void onSuccess(JSONObject jsonO) {
                ResponseMoviesBean responseMoviesBean = JsonUtil.jsonToBean(jsonO, ResponseMoviesBean.class);
                if(responseMoviesBean.getList() != null && responseMoviesBean.getList().size() != 0) {
                    if(responseMoviesBean.getPage() == 1) {
                        boolean isHasMore = false;
                        // Same rule as the hot list: upComingPage advances only while total
                        // exceeds the returned page.
                        if(responseMoviesBean.getTotal() > responseMoviesBean.getPage()) {
                            isHasMore = true;
                            upComingPage = upComingPage + 1;
                        }
                        view.onLoadUpComingMovieFirstPageSuccess(responseMoviesBean.getList(),isHasMore);
                    } else {
                        boolean isHasMore = false;
                        if(responseMoviesBean.getTotal() > responseMoviesBean.getPage()) {
                            isHasMore = true;
                            upComingPage = upComingPage + 1;
                        }
                        view.onLoadUpComingMovieNextPageSuccess(responseMoviesBean.getList(),isHasMore);
                    }
                } else {
                    if(page == 1) {
                        view.onLoadUpComingMovieFirstPageSuccess(new ArrayList<>(),false);
                    } else {
                        view.onLoadUpComingMovieNextPageSuccess(new ArrayList<>(),false);
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                if(page == 1) {
                    view.onLoadUpComingMovieFirstPageFail("网络出现故障了");
                } else {
                    view.onLoadUpComingMovieNextPageFail("网络出现故障了");
                }
            }
        });
    }

}
