/*
 * Gathers what one product payment needs: the buyer and token, how to pay (pay type, bank, card
 * number, channel, source), who receives the goods, and what is paid for. Every field except
 * orderType is a string left null until set; orderType is an int that stays 0.
 */
package cn.syrivo.tickets.bean.request.shopping;

/**
 * Request that pays for products: either new products (cardId and num) or an existing order
 * (orderId).
 */
public class ReqProductPay {
    private String user;

    private String token;

    private String orderId;

    private String payType;

    private String bankType;

    private String orderUserName;

    private String orderUserMobile;

    /**
     * Delivery address.
     */
    private String orderUserStress;

    /**
     * Card number used for payment, kept apart from cardId, which holds product ids.
     */
    private String cardNo;

    private String channelId;

    private String source;

    /**
     * Kind of order; 0 when never set.
     */
    private int orderType;

    /**
     * Product ids joined with ";".
     */
    private String cardId;

    /**
     * Quantities joined with ";", in the order of cardId.
     */
    private String num;

    public void setUser(String user) {
        this.user = user;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setOrderUserName(String orderUserName) {
        this.orderUserName = orderUserName;
    }

    public void setOrderUserMobile(String orderUserMobile) {
        this.orderUserMobile = orderUserMobile;
    }

    public void setOrderUserStress(String orderUserStress) {
        this.orderUserStress = orderUserStress;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Must list one quantity for each id in cardId, at the same position; with cardId "12;15" and
     * num "1;3", product 12 is bought once and product 15 three times.
     */
    public void setNum(String num) {
        this.num = num;
    }
}
