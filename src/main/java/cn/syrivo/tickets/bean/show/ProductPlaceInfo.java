/*
 * Gathers what the order-placing step needs for one show purchase: product and session identity,
 * price and quantity, ticket and delivery options, invoice settings, address and ID lists, and
 * card settings. All state is plain fields with getters and setters and no logic, so no field is
 * derived from another and each consumer reads only what it needs. It is Serializable, and its
 * list fields hold ShowAddress, IDInformation, DeliverWay, Long, String and StandVO elements,
 * which must also be serializable for Java serialization of the whole object to succeed. Several
 * yes/no settings are int codes rather than booleans, and every unset int reads 0.
 */
package cn.syrivo.tickets.bean.show;

import cn.syrivo.tickets.bean.server.StandVO;

import java.io.Serializable;
import java.util.List;

//快递运送下单用
public class ProductPlaceInfo implements Serializable {
    private int productId;
    private String playName;
    private String productTime;
    private String playAddress;
    private String productPictureSmall;
    /**
     * totalPrice, discountPrice and expressPrice are separate ints with no unit stated here;
     * nothing in this class combines them, so any total that includes delivery or discount is
     * worked out by the caller.
     */
    private int totalPrice;
    /**
     * quantityInfo is free text kept apart from quantity; this class does not keep the two in
     * step.
     */
    private String quantityInfo;     //要买的票描述
    private int ticketType;// 10快递运送：配送方式2所有方式选择
    //上门自取
    private String smzqAddress;
    private String smzqTime;
    private String smzqMessage;
    private String kdpsMessage;
    /**
     * invoiceSupport is an int flag rather than a boolean, so an unset value reads 0.
     */
    private int invoiceSupport; //当前演出是否支持发票
    /**
     * quantity is stored on its own; nothing here checks it against the size of productPriceId,
     * showTickets or userPaperWorklist.
     */
    private int quantity; //总共买了多少张票
    //发票
    private String invoiceType; //支持的发票类型
    /**
     * The field and its accessors are spelled invoiceBbtainMode, so any name-based mapping must
     * use that exact spelling.
     */
    private String invoiceBbtainMode;  //支持的发票领取方式
    private String invoiceAddress;  //发票邮寄地址
    private String invoiceTime; //发票预计开票时间
    private List<ShowAddress> playUserDetail;  //邮寄地址信息
    /**
     * productTimeId is an int id held separately from the productTime String.
     */
    private int productTimeId;  //场次id
    /**
     * trueBuy is a plain int; ShowInfo has a similarly named trueby with its codes listed there,
     * and this class does not convert between them.
     */
    private int trueBuy; //是否是实名制
    private String reminder; //弹框内容 购票提示语
    private String invoiceReminder; //发票弹框内容
    private String agreementName; //认证协议名称
    private String agreementUrl; //认证协议链接
    private List<IDInformation> userPaperWorklist; //证件信息
    private String invoiceAttentionUrl;
    private int discountPrice;
    /**
     * Each DeliverWay carries its own isSelect flag, and nothing here enforces that only one entry
     * in this list is selected.
     */
    private List<DeliverWay> deliveryWay;// 配送方式
    /**
     * productPriceId holds Long values while the other ids in this class are int.
     */
    private List<Long> productPriceId;
    private String smzqName;
    private String smzqTel;
    //IC一票一卡
    private String cardType;
    /**
     * isOneOrderOneCard and isOneTicketOneCard are separate int flags, and nothing here stops both
     * from being set.
     */
    private int isOneOrderOneCard;
    private int isOneTicketOneCard;
    private List<String> showTickets;
    private List<StandVO> standVO;
    /**
     * ticketmodels and enterModels are unparsed Strings; note the lower-case m in ticketmodels,
     * which its accessors follow.
     */
    private String ticketmodels;
    private String enterModels;
    private int expressPrice;

    public String getSmzqName() {
        return smzqName;
    }

    public void setSmzqName(String smzqName) {
        this.smzqName = smzqName;
    }

    public String getSmzqTel() {
        return smzqTel;
    }

    public void setSmzqTel(String smzqTel) {
        this.smzqTel = smzqTel;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show in this
     * object; the list getters below behave the same way.
     */
    public List<DeliverWay> getDeliveryWay() {
        return deliveryWay;
    }

    public void setDeliveryWay(List<DeliverWay> deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    public String getProductPictureSmall() {
        return productPictureSmall;
    }

    public void setProductPictureSmall(String productPictureSmall) {
        this.productPictureSmall = productPictureSmall;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getQuantityInfo() {
        return quantityInfo;
    }

    public void setQuantityInfo(String quantityInfo) {
        this.quantityInfo = quantityInfo;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public String getSmzqAddress() {
        return smzqAddress;
    }

    public void setSmzqAddress(String smzqAddress) {
        this.smzqAddress = smzqAddress;
    }

    public String getSmzqTime() {
        return smzqTime;
    }

    public void setSmzqTime(String smzqTime) {
        this.smzqTime = smzqTime;
    }

    public String getSmzqMessage() {
        return smzqMessage;
    }

    public void setSmzqMessage(String smzqMessage) {
        this.smzqMessage = smzqMessage;
    }

    public String getKdpsMessage() {
        return kdpsMessage;
    }

    public void setKdpsMessage(String kdpsMessage) {
        this.kdpsMessage = kdpsMessage;
    }

    public int getInvoiceSupport() {
        return invoiceSupport;
    }

    public void setInvoiceSupport(int invoiceSupport) {
        this.invoiceSupport = invoiceSupport;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceBbtainMode() {
        return invoiceBbtainMode;
    }

    public void setInvoiceBbtainMode(String invoiceBbtainMode) {
        this.invoiceBbtainMode = invoiceBbtainMode;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public String getInvoiceTime() {
        return invoiceTime;
    }

    public void setInvoiceTime(String invoiceTime) {
        this.invoiceTime = invoiceTime;
    }

    public List<ShowAddress> getPlayUserDetail() {
        return playUserDetail;
    }

    public void setPlayUserDetail(List<ShowAddress> playUserDetail) {
        this.playUserDetail = playUserDetail;
    }

    public int getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(int expressPrice) {
        this.expressPrice = expressPrice;
    }

    public int getProductTimeId() {
        return productTimeId;
    }

    public void setProductTimeId(int productTimeId) {
        this.productTimeId = productTimeId;
    }

    public int getTrueBuy() {
        return trueBuy;
    }

    public void setTrueBuy(int trueBuy) {
        this.trueBuy = trueBuy;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getInvoiceReminder() {
        return invoiceReminder;
    }

    public void setInvoiceReminder(String invoiceReminder) {
        this.invoiceReminder = invoiceReminder;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public List<IDInformation> getUserPaperWorklist() {
        return userPaperWorklist;
    }

    public void setUserPaperWorklist(List<IDInformation> userPaperWorklist) {
        this.userPaperWorklist = userPaperWorklist;
    }

    public String getInvoiceAttentionUrl() {
        return invoiceAttentionUrl;
    }

    public void setInvoiceAttentionUrl(String invoiceAttentionUrl) {
        this.invoiceAttentionUrl = invoiceAttentionUrl;
    }

    public List<Long> getProductPriceId() {
        return productPriceId;
    }

    public void setProductPriceId(List<Long> productPriceId) {
        this.productPriceId = productPriceId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getIsOneOrderOneCard() {
        return isOneOrderOneCard;
    }

    public void setIsOneOrderOneCard(int isOneOrderOneCard) {
        this.isOneOrderOneCard = isOneOrderOneCard;
    }

    public int getIsOneTicketOneCard() {
        return isOneTicketOneCard;
    }

    public void setIsOneTicketOneCard(int isOneTicketOneCard) {
        this.isOneTicketOneCard = isOneTicketOneCard;
    }

    public List<String> getShowTickets() {
        return showTickets;
    }

    public void setShowTickets(List<String> showTickets) {
        this.showTickets = showTickets;
    }

    public List<StandVO> getStandVO() {
        return standVO;
    }

    public void setStandVO(List<StandVO> standVO) {
        this.standVO = standVO;
    }

    public String getTicketmodels() {
        return ticketmodels;
    }

    public void setTicketmodels(String ticketmodels) {
        this.ticketmodels = ticketmodels;
    }

    public String getEnterModels() {
        return enterModels;
    }

    public void setEnterModels(String enterModels) {
        this.enterModels = enterModels;
    }
}
