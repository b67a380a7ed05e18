/*
 * Loads the city list and looks up a city id by name.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface ICityPresenter2 {
    void getCityList();

    void getCityId(String cityName);
}
