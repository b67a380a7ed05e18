/*
 * Declares callbacks for confirming a shopping order: pay types, a receive address, a channel id
 * and name, a PayInfo, a channel-id bind failure message, a list of strings for items short in
 * supply, card rule text, and a general failure message.
 */
package cn.syrivo.tickets.activity.shopping;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.show.PayInfo;
import cn.syrivo.tickets.bean.show.ShowAddress;

import java.util.List;

public interface IConfirmOrderView extends IBaseView {
    void getPayType(List<ItemPayType> itemPayTypeArrayList);

    void showReceiveAddressView(ShowAddress showAddress);

    void getChannelIdSuccess(String channelId, String channelName);

    void payControlView(PayInfo payInfo);

    void showBindCardFailByChannelIdError(String msg);
    void notEnoughShopping(List<String> list);
    void showCardRule(String cardRule);

    void onFail(String msg);

}
