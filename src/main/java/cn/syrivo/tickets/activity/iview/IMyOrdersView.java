/*
 * Callbacks for the orders screen, which handles two paged lists, unpaid and finished, each with
 * first-page and next-page methods that carry isLastPage.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.ItemOrder;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;

import java.util.List;

/**
 * 我的订单页面对应View层接口
 */

public interface IMyOrdersView extends IBaseView {

    void getFirstUnpaidOrders(List<ItemOrder> orders, boolean isLastPage);
    void getFirstFinishOrders(List<ItemOrder> orders, boolean isLastPage);
    void getNextUnpaidOrders(List<ItemOrder> orders, boolean isLastPage);
    void getNextFinishOrders(List<ItemOrder> orders, boolean isLastPage);
    void onFail(String msg);
    /**
     * Order cancelling has two callbacks: cancelOrderSuccess with no data, and afterOrderCancel
     * with a code, a message and a RepOrderCancelBean.
     */
    void cancelOrderSuccess();
    void afterOrderCancel(String code, String msg, RepOrderCancelBean repOrderCancelBean);
    void afterGetPayInfo(String code, String msg, PayBean repGetPayInfoBean);
    /**
     * Museum orders come through their own callback as a MuseumOrder.
     */
    void getMuseumUnPayOrder(MuseumOrder museumOrder);
    void loginout();
}
