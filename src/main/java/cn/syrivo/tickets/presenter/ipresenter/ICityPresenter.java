/*
 * Loads cities, and the districts and feature options of a given CityEntity.
 */
package cn.syrivo.tickets.presenter.ipresenter;

import cn.syrivo.tickets.bean.CityEntity;

public interface ICityPresenter {
    void initCity();

    void initDistrict(CityEntity cityEntity);

    void initSpecial(CityEntity cityEntity);
}
