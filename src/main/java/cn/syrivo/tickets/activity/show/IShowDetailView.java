/*
 * Declares callbacks for a show detail: a ShowInfo list, a product list bean, service notes, a
 * buy-ticket warning, two user states and a failure message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.response.show.RepShowProductListBean;
import cn.syrivo.tickets.bean.show.BuyTicketWarnBean;
import cn.syrivo.tickets.bean.show.ShowInfo;
import cn.syrivo.tickets.bean.show.ShowServiceNoteBean;

import java.util.List;

public interface IShowDetailView extends IBaseView {
    void showShowDetailView(List<ShowInfo> list);

    void showShowProductView(RepShowProductListBean repShowProductListBean);

    /**
     * showUserNotLogin and showNotRealNameSystemView take no arguments, so the state each signals
     * is carried only by which one is called.
     */
    void showUserNotLogin();

    void showNotRealNameSystemView();

    void showServiceNoteView(ShowServiceNoteBean showServiceNoteBean);

    void showBuyTicketWarnView(BuyTicketWarnBean buyTicketWarnBean);

    void onFail(String msg);

}
