/*
 * Callback contract, extending IBaseView, that delivers CardInfo lists page by page with separate
 * first-page and next-page failure callbacks. It also carries a channel id result, a logout
 * request and a message-bearing onFail.
 */
package cn.syrivo.tickets.activity.card;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.card.CardInfo;

import java.util.List;

public interface IMyCardBagView extends IBaseView {
    void getChannelIdSuccess(String channelId);
    void showFirstPageBindCardsView(List<CardInfo> list, boolean isNextPageHasData);
    void showFirstPageBindCardsFail();
    void showNextPageBindCardsView(List<CardInfo> list, boolean isNextPageHasData);
    void logout();
    void showNextPageBindCardsFail();
    void onFail(String msg);
}
