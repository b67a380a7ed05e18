package cn.syrivo.tickets.bean.request.show;

/**
 * Request for the ticket exchange points open for a show product (named Rep, but it is sent, not
 * received).
 */
public class RepGetOpenExchangePoint {
    /**
     * This is an int here, while ReqShowBuyInfo sends its productId as a string.
     */
    private int productId;

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
