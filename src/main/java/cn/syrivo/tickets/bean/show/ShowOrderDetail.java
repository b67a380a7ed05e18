/*
 * Carries the details of one show order for display: product and venue text, money amounts and
 * counts as ints, delivery and recipient data, pickup fields, contacts, ticket lists and the
 * real-name holders. It is a plain bean whose setters store values as given and whose getters
 * return them, with no checks or values derived from other fields.
 */
package cn.syrivo.tickets.bean.show;

import cn.syrivo.tickets.bean.AdmissionInfo;

import java.util.List;

public class ShowOrderDetail {
    private String orderNo;
    private int productId;
    private String playName;
    private String productPictureSmall;
    private String productTime;
    private String playAddress;
    /**
     * Money fields such as totalPrice, expressPrice, discountPrice and factPayMoney are ints with
     * no unit or rounding handled here; nothing in this class relates them, so any total must be
     * worked out by the caller.
     */
    private int totalPrice;

    private int quantity;
    private String crtTime;
    private int status;

    /**
     * surplusTime is an int whose meaning and unit are set by whoever fills it; an unset value
     * reads as 0.
     */
    private int surplusTime;

    /**
     * Being an int, an unset ticketType reads as 0, which is the paper-ticket code, so absence and
     * paper can't be told apart here.
     */
    private int ticketType;//0为纸质票、5为电子票

    private int expressPrice;
    private String expressNo;
    private String recipientName;
    private String recipientMobile;
    private String recipientAddress;
    /**
     * Holds the chosen delivery option as a whole object rather than a code; it stays null until
     * set.
     */
    private DeliverWay selectedDeliverWay;

    /**
     * The four smzq fields are separate strings, each stored and returned untouched.
     */
    private String smzqName;
    private String smzqTel;
    private String smzqTime;
    private String smzqAddress;

    private String connectionUserName;
    private String connectionUserPhone;

    private String dispatchAddress;

    private int discountPrice;

    /**
     * showTickets and qrCodes are list references: the getter returns the stored list itself, so
     * edits through it change this order, and null means none were set.
     */
    private List<String> showTickets;
    private String connectionCountryCode;

    private String performMsg;

    private List<AdmissionInfo> qrCodes;

    /**
     * Unset reads as 0, the not-dependent case.
     */
    private int dependencyDynamicQRCode;//0不依赖 1依赖

    /**
     * realUserInfo keeps the ShowPaperWorkSubInfo entries as given; its order and size are
     * whatever the setter received, with no tie checked against quantity.
     */
    private List<ShowPaperWorkSubInfo> realUserInfo;

    /**
     * An unset saleType reads as 0, the combined-ticket code.
     */
    private int saleType;//0联票1单票
    private int factPayMoney;

    /**
     * factPayMoney is kept apart from totalPrice and discountPrice; set it directly, since no
     * getter computes it.
     */
    public int getFactPayMoney() {
        return factPayMoney;
    }

    public void setFactPayMoney(int factPayMoney) {
        this.factPayMoney = factPayMoney;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getRecipientCountryCode() {
        return recipientCountryCode;
    }

    public void setRecipientCountryCode(String recipientCountryCode) {
        this.recipientCountryCode = recipientCountryCode;
    }

    /**
     * Declared after its accessors, which Java allows; like the other strings it is null until
     * set.
     */
    private String recipientCountryCode;

    public String getConnectionCountryCode() {
        return connectionCountryCode;
    }

    public void setConnectionCountryCode(String connectionCountryCode) {
        this.connectionCountryCode = connectionCountryCode;
    }

    public String getPerformMsg() {
        return performMsg;
    }

    public void setPerformMsg(String performMsg) {
        this.performMsg = performMsg;
    }

    /**
     * Returns the AdmissionInfo list as stored; it is null if never set, so callers need a null
     * check before iterating.
     */
    public List<AdmissionInfo> getQrCodes() {
        return qrCodes;
    }

    public void setQrCodes(List<AdmissionInfo> qrCodes) {
        this.qrCodes = qrCodes;
    }

    public int getDependencyDynamicQRCode() {
        return dependencyDynamicQRCode;
    }

    public void setDependencyDynamicQRCode(int dependencyDynamicQRCode) {
        this.dependencyDynamicQRCode = dependencyDynamicQRCode;
    }

    public List<ShowPaperWorkSubInfo> getRealUserInfo() {
        return realUserInfo;
    }

    public void setRealUserInfo(List<ShowPaperWorkSubInfo> realUserInfo) {
        this.realUserInfo = realUserInfo;
    }

    public String getSmzqTime() {
        return smzqTime;
    }

    public void setSmzqTime(String smzqTime) {
        this.smzqTime = smzqTime;
    }

    public String getSmzqTel() {
        return smzqTel;
    }

    public void setSmzqTel(String smzqTel) {
        this.smzqTel = smzqTel;
    }

    public String getSmzqName() {
        return smzqName;
    }

    public void setSmzqName(String smzqName) {
        this.smzqName = smzqName;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDispatchAddress() {
        return dispatchAddress;
    }

    public void setDispatchAddress(String dispatchAddress) {
        this.dispatchAddress = dispatchAddress;
    }

    public String getConnectionUserName() {
        return connectionUserName;
    }

    public void setConnectionUserName(String connectionUserName) {
        this.connectionUserName = connectionUserName;
    }

    public String getConnectionUserPhone() {
        return connectionUserPhone;
    }

    public void setConnectionUserPhone(String connectionUserPhone) {
        this.connectionUserPhone = connectionUserPhone;
    }

    public List<String> getShowTickets() {
        return showTickets;
    }

    public void setShowTickets(List<String> showTickets) {
        this.showTickets = showTickets;
    }

    public String getSmzqAddress() {
        return smzqAddress;
    }

    public void setSmzqAddress(String smzqAddress) {
        this.smzqAddress = smzqAddress;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public String getProductPictureSmall() {
        return productPictureSmall;
    }

    public void setProductPictureSmall(String productPictureSmall) {
        this.productPictureSmall = productPictureSmall;
    }

    public String getProductTime() {
        return productTime;
    }

    public void setProductTime(String productTime) {
        this.productTime = productTime;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public void setPlayAddress(String playAddress) {
        this.playAddress = playAddress;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * quantity is not checked against the sizes of showTickets, qrCodes or realUserInfo; each is
     * set on its own.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    /**
     * status is a raw int code; no values are defined in this class, so unknown codes pass through
     * unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public int getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(int expressPrice) {
        this.expressPrice = expressPrice;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    /**
     * The getter returns the same DeliverWay reference it stored, so changing it changes this
     * order.
     */
    public DeliverWay getSelectedDeliverWay() {
        return selectedDeliverWay;
    }

    public void setSelectedDeliverWay(DeliverWay selectedDeliverWay) {
        this.selectedDeliverWay = selectedDeliverWay;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }
}
