/*
 * Callbacks for unpaid and finished order lists, each with first-page and next-page forms carrying
 * a hasMore flag. Pay-info and order-cancel results carry a code and message, alongside failure
 * and logout.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.ItemOrder;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;

import java.util.List;

public interface IMyOrdersView extends IBaseView{
    void getFirstUnpaidOrders(List<ItemOrder> orderList, boolean hasMore);

    void getNextUnpaidOrders(List<ItemOrder> orderList, boolean hasMore);

    void getFirstFinishOrders(List<ItemOrder> orderList,boolean hasMore);

    void getNextFinishOrders(List<ItemOrder> orderList,boolean hasMore);

    void onFail(String message);

    void afterGetPayInfo(String code, String msg, PayBean payBean);

    void afterOrderCancel(String code, String msg, RepOrderCancelBean repOrderCancelBean);

    void loginout();
}
