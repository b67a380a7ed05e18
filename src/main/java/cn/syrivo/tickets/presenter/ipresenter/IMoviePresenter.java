package cn.syrivo.tickets.presenter.ipresenter;

import cn.syrivo.tickets.bean.CityEntity;

/**
 * Presenter for hot and upcoming movies, loaded by page; only the hot list takes an isDK flag.
 */
public interface IMoviePresenter {

    void initHotMovie(CityEntity city, int page, String isDK);

    void initUnComingMovie(CityEntity city, int page);

}
