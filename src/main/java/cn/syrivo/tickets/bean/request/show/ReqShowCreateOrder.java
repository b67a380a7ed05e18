/*
 * Mutable request bean that gathers the inputs for creating a show ticket order: product, price
 * and session ids, ticket count, buyer contact, identity card settings, delivery, payment and
 * invoice fields. Callers fill it through setters and read it back through getters. The class
 * computes and checks nothing, so values such as ticketCount, farePrice and totalPrice are stored
 * exactly as given, and unset fields keep Java defaults of null or 0.
 */
package cn.syrivo.tickets.bean.request.show;

import cn.syrivo.tickets.bean.server.StandVO;
import cn.syrivo.tickets.bean.show.DeliverWay;

import java.util.List;

public class ReqShowCreateOrder {
    private String bankType;

    /**
     * productPriceId is a long while productId and productTimeId are int, so a price id above
     * Integer.MAX_VALUE fits but a product or session id of that size would not.
     */
    private int productId;

    private String user;

    private long productPriceId;

    private int productTimeId;

    /**
     * Stored as given; nothing here ties it to the number of entries in cardNo, subIdCards or
     * standVO.
     */
    private int ticketCount;

    private String source;

    private String userName;

    private String mobile;

    //默认为否一票一证(0)
    /**
     * 1--是
     * 0--否
     */
    private int isOneTicketOneCard;

    /**
     * 1--一单一证
     * 0--一单多证
     */
    private int isOneOrderOneCard;

    /**
     * The setter keeps the caller's list reference, so later changes to that list are visible
     * through getCardNo, and a list never set stays null.
     */
    private List<String> cardNo;

    /**
     * Kept by reference like the other list fields; null when never set.
     */
    private List<StandVO> standVO;

    /**
     * Held apart from mobile; the bean never joins the two into one number.
     */
    private String phoneCountryCode;

    private String orderNo;

    /**
     * 0 when unset, which cannot be told apart from an explicit id of 0.
     */
    private int invoiceUserId;

    /**
     * The field type is DeliverWay while the accessors are getDeliveryWay and setDeliveryWay, so
     * JavaBeans-style tools that map by accessor name see the property as deliveryWay.
     */
    private DeliverWay deliveryWay;

    /**
     * Integer ids, unlike cardNo which holds strings; kept by reference.
     */
    private List<Integer> subIdCards;

    /**
     * 0--否
     * 1--是
     */
    private int invoiceObtainMode;

    /**
     *  1-----是
     *   0-----否
     */
    private int invoiceUnseal;

    //票价
    private int farePrice;

    /**
     * Held apart from farePrice; the class neither multiplies farePrice by ticketCount nor checks
     * the sum, so any agreement between the two depends on the caller.
     */
    private int totalPrice;

    //出票方式！！！！！！！！
    /**
     * 1----出票为普票
     * 2-----出票为自助机
     * 3------出票为窗口自取
     */
    private int ticketModel;

    //支付类型
    private String payType;

    //个人 企业  ---税号  个人--姓名
    private String taxpayerNum;

    //个人 企业
    private String invoiceTitle;

    //1---个人 2---企业
    private int invoiceTitleType;

    //开票用的手机号
    private String invoiceMobile;

    /**
     * Like invoiceUserId, an explicit 0 cannot be told apart from a value that was never set.
     */
    private int userStressId;

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public long getProductPriceId() {
        return productPriceId;
    }

    public void setProductPriceId(long productPriceId) {
        this.productPriceId = productPriceId;
    }

    public String getInvoiceMobile() {
        return invoiceMobile;
    }

    public void setInvoiceMobile(String invoiceMobile) {
        this.invoiceMobile = invoiceMobile;
    }


    public int getInvoiceUserId() {
        return invoiceUserId;
    }

    public void setInvoiceUserId(int invoiceUserId) {
        this.invoiceUserId = invoiceUserId;
    }

    public String getTaxpayerNum() {
        return taxpayerNum;
    }

    public void setTaxpayerNum(String taxpayerNum) {
        this.taxpayerNum = taxpayerNum;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public int getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public void setInvoiceTitleType(int invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public int getInvoiceObtainMode() {
        return invoiceObtainMode;
    }

    public void setInvoiceObtainMode(int invoiceObtainMode) {
        this.invoiceObtainMode = invoiceObtainMode;
    }

    public int getInvoiceUnseal() {
        return invoiceUnseal;
    }

    public void setInvoiceUnseal(int invoiceUnseal) {
        this.invoiceUnseal = invoiceUnseal;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public DeliverWay getDeliveryWay() {
        return deliveryWay;
    }

    public void setDeliveryWay(DeliverWay deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public List<Integer> getSubIdCards() {
        return subIdCards;
    }

    public void setSubIdCards(List<Integer> subIdCards) {
        this.subIdCards = subIdCards;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTicketModel() {
        return ticketModel;
    }

    public void setTicketModel(int ticketModel) {
        this.ticketModel = ticketModel;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getFarePrice() {
        return farePrice;
    }

    public void setFarePrice(int farePrice) {
        this.farePrice = farePrice;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<StandVO> getStandVO() {
        return standVO;
    }

    public void setStandVO(List<StandVO> standVO) {
        this.standVO = standVO;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsOneTicketOneCard() {
        return isOneTicketOneCard;
    }

    public void setIsOneTicketOneCard(int isOneTicketOneCard) {
        this.isOneTicketOneCard = isOneTicketOneCard;
    }

    public int getIsOneOrderOneCard() {
        return isOneOrderOneCard;
    }

    public void setIsOneOrderOneCard(int isOneOrderOneCard) {
        this.isOneOrderOneCard = isOneOrderOneCard;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductTimeId() {
        return productTimeId;
    }

    public void setProductTimeId(int productTimeId) {
        this.productTimeId = productTimeId;
    }

    public int getUserStressId() {
        return userStressId;
    }

    public void setUserStressId(int userStressId) {
        this.userStressId = userStressId;
    }

    public List<String> getCardNo() {
        return cardNo;
    }

    public void setCardNo(List<String> cardNo) {
        this.cardNo = cardNo;
    }

}
