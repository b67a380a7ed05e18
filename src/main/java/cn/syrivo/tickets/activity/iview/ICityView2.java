/*
 * Callbacks delivering a CityInfo, an int city id, or a failure message.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.city.CityInfo;

public interface ICityView2 extends IBaseView{

    void showCityInfo(CityInfo cityInfo);
    void onFail(String msg);
    void getCityId(int id);
}
