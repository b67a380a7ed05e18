/*
 * One request for the list of show cities, with no arguments.
 */
package cn.syrivo.tickets.presenter.show;

public interface IShow_CityPresenter {
    void getShowCityList();
}
