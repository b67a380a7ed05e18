/*
 * Declares callbacks for a museum booking flow: booking info, a created MuseumOrder, an
 * unpaid-order check, a cancellation result, login check outcomes, logout and a failure message.
 */
package cn.syrivo.tickets.activity.museum;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.MuseumBookInfo;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.bean.museum.MuseumUnpaidOrder;

public interface ISYMuseumBookView extends IBaseView {
    void showSYMuseunBookView(MuseumBookInfo museumBookInfo);

    void getSYMuseumOrderSuccess(MuseumOrder museumOrder);

    void checkSYMuseumUnpaidOrderCount(MuseumUnpaidOrder museumUnpaidOrderInfo);

    /**
     * Receives the orderId and reason together with the BaseBean result, so an implementation has
     * the inputs of the cancellation next to its outcome.
     */
    void afterOrderCancel(String orderId, String reason, BaseBean baseBean);

    void checkUserIsLoginedSuccess();

    void checkUserIsLoginedFail();

    void loginout();

    void onFail(String msg);
}
