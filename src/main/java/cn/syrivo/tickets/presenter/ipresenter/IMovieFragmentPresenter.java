/*
 * Loads banners for a city and finds a city id by name.
 */
package cn.syrivo.tickets.presenter.ipresenter;

import cn.syrivo.tickets.bean.CityEntity;

public interface IMovieFragmentPresenter {
    void initBanners(CityEntity city);

    void getCityId(String cityName);
}
