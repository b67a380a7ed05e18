/*
 * Describes an offer tied to a payment type: its name, whether priceValue is an amount or a
 * discount rate, a card-count limit flag and the text shown to the user.
 */
package cn.syrivo.tickets.bean;

public class PayTypeByActivity {
    private String payType;
    private String activeName;
    // 1:限制金额 2:折扣率
    private int priceType;
    //钱或者折扣率
    private double priceValue;
    //卡数量限制
    private boolean limitCardFlag;
    //活动说明
    private String showMsg;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    /**
     * 1 means priceValue is a money limit and 2 means it is a discount rate, so priceValue cannot
     * be read without checking this first.
     */
    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    /**
     * Holds either an amount or a rate depending on priceType; for example a priceType of 2 makes
     * this value a discount rate rather than a sum of money.
     */
    public double getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }

    /**
     * A true value marks the offer as limited by the number of cards, per the field comment.
     */
    public boolean isLimitCardFlag() {
        return limitCardFlag;
    }

    public void setLimitCardFlag(boolean limitCardFlag) {
        this.limitCardFlag = limitCardFlag;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
