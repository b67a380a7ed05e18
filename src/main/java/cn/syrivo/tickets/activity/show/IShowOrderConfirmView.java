/*
 * Declares callbacks for confirming a show order: pay types, receive addresses, a created order,
 * express fee, a CardInfo list, an exchange point, paper-work info and a failure message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.show.ExpressFeeBean;
import cn.syrivo.tickets.bean.show.OpenExchangePoint;
import cn.syrivo.tickets.bean.show.ShowAddress;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;

import java.util.List;

public interface IShowOrderConfirmView extends IBaseView {
    void showPayTypeView(List<ItemPayType> itemPayTypes);

    void showReceiveAddressView(List<ShowAddress> showAddressList);

    /**
     * The created-order response arrives as a PayBean, the same type
     * IShowOrderDetailView.showPayInfo receives.
     */
    void showCreateOrderView(PayBean creatOrderResponse);

    void showExpressFeeView(ExpressFeeBean expressFeeResponse);

    void showMovieCardCount(List<CardInfo> cardList);

    void showOpenExchangePoint(OpenExchangePoint OpenExchangePoint);

    void showPaperWorkInfoView(List<ShowPaperWorkSubInfo> infoList);

    void onFail(String msg);

}
