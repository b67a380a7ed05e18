/*
 * Declares callbacks that hand a ProductPlaceInfo to the implementer, or a failure message string.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.show.ProductPlaceInfo;

public interface IShowSelectSeatView extends IBaseView {
    void showProductPlaceInfoView(ProductPlaceInfo productPlaceInfo);

    void onFail(String msg);

}
