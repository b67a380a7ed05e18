/*
 * Loads the home screen's sections: banners and hot shows take no arguments, movie lists take a
 * CityEntity and date, the rest a city id; getCityId looks one up by name.
 */
package cn.syrivo.tickets.presenter.ipresenter;

import cn.syrivo.tickets.bean.CityEntity;

public interface IHomeFragmentPresenter {
    void initBanners();

    void getHotInfos(String cityId);

    void getHotMovies(CityEntity cityEntity, String date);

    void getUpComingMovies(CityEntity cityEntity, String date);

    void getHotShows();

    void getNewShows(String cityId);

    /**
     * 限时特惠
     */
    void getLimitTimeActivity(String cityId);

    void getHotVenue(String cityId);

    void getTopTwoActivity(String cityId);

    void getCityId(String cityName);
}
