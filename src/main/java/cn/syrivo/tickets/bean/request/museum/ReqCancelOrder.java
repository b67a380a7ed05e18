package cn.syrivo.tickets.bean.request.museum;

/**
 * Request naming one museum order of the user; used to cancel it and to fetch it unpaid.
 */
public class ReqCancelOrder {
    private String userId;

    /**
     * Cancel and unpaid fetch share this class, so a change to any field changes both requests.
     */
    private String orderNo;

    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
