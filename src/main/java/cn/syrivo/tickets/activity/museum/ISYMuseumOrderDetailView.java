/*
 * Declares callbacks that hand a VenueOrderInfo to the implementer, or a message string when
 * loading fails.
 */
package cn.syrivo.tickets.activity.museum;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.museum.VenueOrderInfo;

public interface ISYMuseumOrderDetailView extends IBaseView{
    void showOrderDetail(VenueOrderInfo venueOrderInfo);

    void onFail(String msg);
}
