/*
 * Declares callbacks for a paged ShoppingInfo list with first-page and next-page success and
 * failure methods, login check outcomes, a channel id and name or a channel-id bind failure, and a
 * failure message.
 */
package cn.syrivo.tickets.activity.shopping;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;

import java.util.List;

public interface IOnlineShoppingView extends IBaseView {
    void showFirstPageShoppingView(List<ShoppingInfo> shoppingInfoList, boolean hasMore);

    void showNextPageShoppingView(List<ShoppingInfo> shoppingInfoList, boolean hasMore);

    void showFirstPageShoppingFail();

    void showNextPageShoppingFail();

    void checkUserIsLoginedSuccess();

    void checkUserIsLoginedFail();

    void showBindCardFailByChannelIdError(String msg);

    void getChannelIdSuccess(String channelId, String channelName);

    void onFail(String msg);

}
