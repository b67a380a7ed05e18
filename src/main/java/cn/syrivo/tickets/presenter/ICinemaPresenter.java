package cn.syrivo.tickets.presenter;

import cn.syrivo.tickets.bean.CityEntity;

public interface ICinemaPresenter {
    /**
     * The city is given as an entity and also as a separate cityId string.
     */
    void initCinema(CityEntity cityEntity, int pageIndex, String districtId, String specialId, String cityId);
}
