/*
 * Declares callbacks for booking a show ticket: a ProductPlaceInfo, a DaMaiSeatBean result, a
 * prompt to add a receive address, and a failure message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.show.DaMaiSeatBean;
import cn.syrivo.tickets.bean.show.ProductPlaceInfo;

public interface IShowBookTicketView extends IBaseView {
    void showProductPlaceInfoView(ProductPlaceInfo productPlaceInfo);

    void getDaMaiSeatSuccess(DaMaiSeatBean idmSeatResponse);

    void showAddReceiveAddressView();

    void onFail(String msg);

}
