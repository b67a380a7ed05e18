/*
 * Callbacks where cities, specials and districts each arrive through their own deal method, and
 * errors arrive through showErrorToast.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.City;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.bean.Special;

import java.util.List;

public interface ICityView extends IBaseView{
    void showErrorToast(String message);
    void dealCity(List<City> cities);
    void dealSpecial(List<Special> specials);
    void dealDistrict(List<District> districts);
}
