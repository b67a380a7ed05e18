/*
 * Loads hot and upcoming movies for a city page by page, each list with first-page and next-page
 * calls taking an isDK string.
 */
package cn.syrivo.tickets.presenter.ipresenter;

import cn.syrivo.tickets.bean.CityEntity;

// 热映与即将上映的影片
public interface IFilm_MovieContentPresenter {
    void getHotMovieFirstPage(CityEntity cityEntity, String isDK);

    void getHotMovieNextPage(CityEntity cityEntity, String isDk);

    void getUpComingMovieFirstPage(CityEntity cityEntity, String isDK);

    void getUpComingMovieNextPage(CityEntity cityEntity, String isDk);
}
