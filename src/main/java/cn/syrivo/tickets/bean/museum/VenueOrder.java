/*
 * Plain bean for one venue ticket order: order number, ticket and attraction names, entry time,
 * poster, validation code, state, payment and bank type, entry info and a remaining-time count.
 * Each field is stored as given, and state and the payment fields are strings rather than enums,
 * so nothing restricts their values.
 */
package cn.syrivo.tickets.bean.museum;

public class VenueOrder {
    private String orderNo;
    private String ticketName;
    private String enterTime;
    /**
     * attractionName and attractionsId are separate fields; setting one does not fill the other.
     */
    private String attractionName;
    private String attractionsId;
    private String poster;
    private String validCode;
    private String state;
    private String payType;
    private String bankType;
    private String enterInfo;
    /**
     * The only int field; it defaults to 0 when never set and does not count down by itself, so
     * callers must refresh it.
     */
    private int surplusTime;

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getAttractionName() {
        return attractionName;
    }

    public void setAttractionName(String attractionName) {
        this.attractionName = attractionName;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getAttractionsId() {
        return attractionsId;
    }

    public void setAttractionsId(String attractionsId) {
        this.attractionsId = attractionsId;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEnterInfo() {
        return enterInfo;
    }

    public void setEnterInfo(String enterInfo) {
        this.enterInfo = enterInfo;
    }
}
