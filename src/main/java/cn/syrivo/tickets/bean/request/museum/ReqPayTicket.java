package cn.syrivo.tickets.bean.request.museum;

import java.util.List;

/**
 * Request that pays a museum order; the optional parts (coupons, cards, SMS code, pay type, bank,
 * ID document) stay null when not chosen.
 */
public class ReqPayTicket {
    /**
     * attractionsId, day and orderNo should match the order made with ReqCreateOrder.
     */
    private String attractionsId;

    private String day;

    private String userId;

    private String token;

    /**
     * All chosen coupons in one string. Null when none is chosen.
     */
    private String coupons;

    private String orderNo;

    /**
     * Numbers of the cards paid with.
     */
    private List<String> card;

    /**
     * SMS code confirming a card payment.
     */
    private String vaildCode;

    private String payType;

    private String bankType;

    /**
     * Id of the visitor's ID document.
     */
    private String subPapeworkId;

    private String source;

    public void setAttractionsId(String attractionsId) {
        this.attractionsId = attractionsId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Null when no card is used. When cards are set, vaildCode carries the SMS code that confirms
     * the card payment.
     */
    public void setCard(List<String> card) {
        this.card = card;
    }

    public void setVaildCode(String vaildCode) {
        this.vaildCode = vaildCode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setSubPapeworkId(String subPapeworkId) {
        this.subPapeworkId = subPapeworkId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
