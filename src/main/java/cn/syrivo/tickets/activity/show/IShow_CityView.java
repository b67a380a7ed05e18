/*
 * Declares callbacks delivering a ShowCityGroup list, the same shape IShowSortView.showShowCitys
 * receives, or a failure message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.show.ShowCityGroup;

import java.util.List;

public interface IShow_CityView extends IBaseView {
    void showShowCitys(List<ShowCityGroup> showCityGroupList);

    void onFail(String msg);

}
