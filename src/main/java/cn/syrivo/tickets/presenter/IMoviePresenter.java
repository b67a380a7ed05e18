/*
 * Declares loading now-showing movies for a city by page and onshow flag, and upcoming movies by
 * plan type.
 */
package cn.syrivo.tickets.presenter;

import cn.syrivo.tickets.bean.CityEntity;

public interface IMoviePresenter {

    void initHotMovie(CityEntity cityEntity, int pageIndex, String onshow);//初始化热映电影
    void initUnComingMovie(CityEntity cityEntity, int planType);//初始化待映电影
}
