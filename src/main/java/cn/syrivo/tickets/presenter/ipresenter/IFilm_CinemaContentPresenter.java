package cn.syrivo.tickets.presenter.ipresenter;

import cn.syrivo.tickets.bean.CityEntity;

// 获取影院列表
public interface IFilm_CinemaContentPresenter {
    /**
     * Starts the cinema list over for the city and isDK flag; the next-page call below continues
     * it.
     */
    void getCinemaFirstPage(CityEntity cityEntity, String isDK);

    void getCinemaNextPage(CityEntity cityEntity, String isDK);
}
