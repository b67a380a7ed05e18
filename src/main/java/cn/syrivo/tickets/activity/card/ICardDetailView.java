/*
 * Callback contract, extending IBaseView, that delivers channel ids, a CardInfo to display, a
 * deletion success signal and failure messages to a view.
 */
package cn.syrivo.tickets.activity.card;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.card.CardInfo;

public interface ICardDetailView extends IBaseView {

    void getChannelIdSuccess(String channelId, String supportChannelID);

    void deleteCardSuccess();

    void showBindCardFailByChannelIdError(String msg);

    void showCardDetailView(CardInfo cardInfo);
    void onFail(String msg);
}
