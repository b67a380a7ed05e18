/*
 * Describes one price tier of a show, with its id, price, limits and a UI selection flag; a plain
 * Serializable bean whose setters store values unchecked.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

/**
 * 演出票价档次
 */

public class ShowPrice implements Serializable {

    //    演出票价档次ID
    private long productPriceId;
    //    票价
    private double price;
    //    价格信息
    private String priceInfo;
    //    票价状态
    private int priceStatus;
    //    一次发货票，0，其他类型票仅选打印方式即可
    private int priceType;
    //    选票数量范围
    private int priceNum;
    //    购票限制类型
    private int limitType;
    //    限制数量
    private int limitNum;
    //    是否为联票
    private int isCombineTicket;
    //    票价组合信息
    private String discountMsg;
    //    是否选择
    private boolean isSelect;

    public long getProductPriceId() {
        return productPriceId;
    }

    public void setProductPriceId(long productPriceId) {
        this.productPriceId = productPriceId;
    }

    /**
     * price is a double, unlike the int amounts in ShowOrderDetail, so binary rounding applies
     * when summing tiers; format it before showing.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public int getPriceStatus() {
        return priceStatus;
    }

    public void setPriceStatus(int priceStatus) {
        this.priceStatus = priceStatus;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(int priceNum) {
        this.priceNum = priceNum;
    }

    /**
     * limitType and limitNum are stored apart; the class neither checks limitNum against priceNum
     * nor enforces any limit.
     */
    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * isCombineTicket is an int flag, so unset reads as 0.
     */
    public int getIsCombineTicket() {
        return isCombineTicket;
    }

    public void setIsCombineTicket(int isCombineTicket) {
        this.isCombineTicket = isCombineTicket;
    }

    public String getDiscountMsg() {
        return discountMsg;
    }

    public void setDiscountMsg(String discountMsg) {
        this.discountMsg = discountMsg;
    }

    /**
     * isSelect starts false, so every new tier begins unselected until setSelect(true); the
     * accessors follow the boolean bean pattern, giving a property named select.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
