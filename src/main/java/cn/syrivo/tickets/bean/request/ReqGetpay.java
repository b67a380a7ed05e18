package cn.syrivo.tickets.bean.request;

/**
 * Request for the payment info of a movie order that is not paid yet.
 */
public class ReqGetpay {
    private String token;

    /**
     * This names the unpaid movie order; token and userId identify who asks.
     */
    private String orderId;

    private String userId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
