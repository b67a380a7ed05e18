/*
 * Callbacks that deliver city, district and special lists to the view, plus an error toast and the
 * inherited loading dialog.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.City;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.bean.Special;

import java.util.List;

public interface ICityView extends IBaseView{
    void dealCity(List<City> cities);

    void dealDistrict(List<District> districts);

    void dealSpecial(List<Special> specials);

    void showErrorToast(String message);

}
