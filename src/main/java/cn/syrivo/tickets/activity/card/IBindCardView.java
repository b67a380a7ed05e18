/*
 * Callback contract, extending IBaseView, that delivers channel ids, a rule text, a success signal
 * and failure messages to a view.
 */
package cn.syrivo.tickets.activity.card;

import cn.syrivo.tickets.activity.iview.IBaseView;

public interface IBindCardView extends IBaseView {

    void getChannelIdSuccess(String channelID, String channelTicketID);
    void showBindCardFailByChannelIdError(String msg);
    void getBindCardRule(String rule);
    void showBindCardSuccess();
    void onFail(String msg);

}
