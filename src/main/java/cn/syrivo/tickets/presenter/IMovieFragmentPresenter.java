/*
 * Declares loading banners for a city and looking up a city id by name.
 */
package cn.syrivo.tickets.presenter;

import cn.syrivo.tickets.bean.CityEntity;

public interface IMovieFragmentPresenter {
    void initBanners(CityEntity cityEntity);//初始化banner

    void getCityId(String cityName);//根据城市获取城市Id
}
