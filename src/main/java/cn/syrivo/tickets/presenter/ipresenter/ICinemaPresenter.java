package cn.syrivo.tickets.presenter.ipresenter;

import cn.syrivo.tickets.bean.CityEntity;

/**
 * Presenter for the filtered cinema list and for the district and feature filters it uses.
 */
public interface ICinemaPresenter {
    /**
     * 获取影院列表
     *
     * @param city
     * @param movieId
     * @param areaId
     * @param date
     * @param priceType
     * @param sortIndex
     */
    void getFirstPageCinemas(CityEntity city, String movieId, String areaId, String date, String priceType, int sortIndex);

    /**
     * Takes the same filter arguments as the first-page call; they should match it, or the next
     * page will not follow on from the first.
     */
    void getNextPageCinemas(CityEntity city, String movieId, String areaId, String date, String priceType, int sortIndex);

    /**
     * 获取区域
     */
    void getDistrict(String city);

    /**
     * 获取特色相关
     */
    void getSpecial(String cityId);
}
