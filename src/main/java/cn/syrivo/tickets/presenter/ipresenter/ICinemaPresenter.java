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
     * @param districtId
     * @param specialId  feature (hall type) id
     * @param movieId    null on the Cinema tab
     * @param keyword
     * @param sort       0 by distance, 2 otherwise
     */
    void getFirstPageCinemas(CityEntity city, String districtId, String specialId, String movieId, String keyword, int sort);

    /**
     * Takes the same filter arguments as the first-page call; they should match it, or the next
     * page will not follow on from the first.
     */
    void getNextPageCinemas(CityEntity city, String districtId, String specialId, String movieId, String keyword, int sort);

    /**
     * 获取区域
     */
    void getDistrict(String cityId);

    /**
     * 获取特色相关
     */
    void getSpecial(String cityId);
}
