/*
 * Carries the nine values that describe one show ticket choice, all as strings, so counts and ids
 * must be turned into text before they are set. Only setters exist, so no Java code can read a
 * value back once it is set.
 */
package cn.syrivo.tickets.bean.request;

/**
 * Request for the seat and price info of a show ticket choice; every value is sent as a string.
 */
public class ReqShowBuyInfo {
    private String productId;

    private String productTimeId;

    private String productPriceId;

    /**
     * Ticket count as text, for example "2" rather than the number 2.
     */
    private String quantity;

    private String user;

    private String requestId;

    private String token;

    private String seatInfo;

    private String cityId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductTimeId(String productTimeId) {
        this.productTimeId = productTimeId;
    }

    public void setProductPriceId(String productPriceId) {
        this.productPriceId = productPriceId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSeatInfo(String seatInfo) {
        this.seatInfo = seatInfo;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
