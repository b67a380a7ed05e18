package cn.syrivo.tickets.presenter.shopping;

import cn.syrivo.tickets.bean.shopping.PayShoppingInfo;

import java.util.List;

/**
 * 线上确认订单
 */
public interface IConfirmOrderPresenter {
    /**
     * Loads the card rules shown on this page.
     */
    void getCardRule();

    void getStressInfo(String userId);

    void getChannelId(String token);

    void getPayType(String orderId, String buyTicketGoodsType,
                    String userId, String channelId);

    /**
     * The pay type is an int here, unlike the string pay types used elsewhere; the list holds one
     * entry per product paid for.
     */
    void productPay(List<PayShoppingInfo> productPayInfo, int payType, String cardNo,
                    String cardPwd, String couponCode, String userId, String orderId, String phone, String remark);

}
