/*
 * Declares callbacks for two paged order lists, finished and unpaid, each split into first-page
 * and next-page success methods carrying a VenueOrder list and a boolean, with matching
 * argument-free failure methods. Further callbacks report an unpaid order fetched as a
 * MuseumOrder, a cancellation, pay info as PayMuseum, and a failure message.
 */
package cn.syrivo.tickets.activity.museum;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.bean.museum.PayMuseum;
import cn.syrivo.tickets.bean.museum.VenueOrder;

import java.util.List;

public interface ISYMyOrdersView extends IBaseView {
    void showFirstPageFinishOrdersView(List<VenueOrder> venueOrderList, boolean hasMore);

    void showNextPageFinishOrdersView(List<VenueOrder> venueOrderList, boolean hasMore);

    void showFirstPageUnpayOrdersView(List<VenueOrder> venueOrderList, boolean hasMore);

    void showNextPageUnpayOrdersView(List<VenueOrder> venueOrderList, boolean hasMore);

    void showFirstPageFinishOrdersFail();

    void showNextPageFinishOrdersFail();

    void showFirstPageUnpayOrdersFail();

    void showNextPageUnpayOrdersFail();

    void getUnpayOrderSuccess(MuseumOrder museumOrder);

    void cancelOrderSuccess();

    void delPayInfo(PayMuseum payMuseum);


    void onFail(String msg);

}
