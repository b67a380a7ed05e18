package cn.syrivo.tickets.presenter.ipresenter;

import cn.syrivo.tickets.bean.CityEntity;

/**
 * Presenter for hot and upcoming movies; only the hot list takes a date.
 */
public interface IMoviePresenter {

    void initHotMovie(CityEntity city, int flag, String date);

    void initUnComingMovie(CityEntity city, int flag);

}
