package cn.syrivo.tickets.presenter;

import cn.syrivo.tickets.bean.CityEntity;

public interface ICinemaPresenter {
    /**
     * Loads one page of cinemas for the city, movie id and keyword, with the isDK flag; the
     * district and type filters are taken from the city entity.
     */
    void initCinema(CityEntity city, int page, String movieId, String keyword, String isDK);
}
