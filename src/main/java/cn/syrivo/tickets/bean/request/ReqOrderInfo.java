package cn.syrivo.tickets.bean.request;

/**
 * Request for the details of one finished museum order.
 */
public class ReqOrderInfo {
    /**
     * Number of the museum order whose details are wanted. The order must be finished.
     */
    private String orderNo;

    private String token;

    private String userId;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
