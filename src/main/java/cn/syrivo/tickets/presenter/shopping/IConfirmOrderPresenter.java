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

    void getStressInfo(String user);

    void getChannelId(String method);

    void getPayType(String user, String token,
                    String system, String payFactory);

    /**
     * The int is the order type; pay type and bank type are strings. The list holds one entry per
     * product paid for and must not be empty.
     */
    void productPay(List<PayShoppingInfo> list, int orderType, String user,
                    String token, String payType, String bankType, String orderUserMobile, String orderUserName, String orderUserStress);

}
