/*
 * Declares loading the city list, and a given city's districts and specials.
 */
package cn.syrivo.tickets.presenter;

import cn.syrivo.tickets.bean.CityEntity;

public interface ICityPresenter {
    void initCity();

    void initDistrict(CityEntity cityEntity);

    void initSpecial(CityEntity cityEntity);


}
