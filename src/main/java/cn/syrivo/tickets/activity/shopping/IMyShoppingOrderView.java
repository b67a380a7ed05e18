/*
 * Declares callbacks for finished and unpaid shopping order lists, each with first-page and
 * next-page success methods taking a ShoppingOrder list and a boolean, plus argument-free failure
 * methods. The channel-id success and failure callbacks also carry instanceId and orderId.
 */
package cn.syrivo.tickets.activity.shopping;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.shopping.ShoppingOrder;
import cn.syrivo.tickets.bean.show.PayInfo;

import java.util.List;

public interface IMyShoppingOrderView extends IBaseView {
    void showFirstPageFinishShoppingOrderView(List<ShoppingOrder> shoppingOrderList, boolean hasMore);

    void showNextPageFinishShoppingOrderView(List<ShoppingOrder> shoppingOrderList, boolean hasMore);

    void showFirstPageUnpayShoppingOrderView(List<ShoppingOrder> shoppingOrderList, boolean hasMore);

    void showNextPageUnpayShoppingOrderView(List<ShoppingOrder> shoppingOrderList, boolean hasMore);

    void showFirstPageFinishShoppingOrderFail();

    void showNextPageFinishShoppingOrderFail();

    void showFirstPageUnpayShoppingOrderFail();

    void showNextPageUnpayShoppingOrderFail();

    /**
     * Unlike the same-named callback in IConfirmOrderView, this one also receives instanceId,
     * orderId and a message, so the channel result comes tied to a specific order.
     */
    void getChannelIdSuccess(String channelId, String channelName, String instanceId, String orderId, String msg);

    void payControlView(PayInfo payInfo);

    void showBindCardFailByChannelIdError(String code, String msg, String instanceId, String orderId);

    void onFail(String msg);

}
