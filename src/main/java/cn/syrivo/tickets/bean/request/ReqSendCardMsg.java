package cn.syrivo.tickets.bean.request;

/**
 * Request that sends the SMS code confirming payment with a movie card, for a movie order (planId)
 * or a museum order (attractionsId).
 */
public class ReqSendCardMsg {
    private String orderNo;

    /**
     * Set planId for a movie order or attractionsId for a museum order. The other stays null.
     */
    private String planId;

    private String token;

    private String userId;

    private String attractionsId;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAttractionsId(String attractionsId) {
        this.attractionsId = attractionsId;
    }
}
