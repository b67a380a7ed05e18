package cn.syrivo.tickets.bean.request.museum;

/**
 * Request that asks whether the user has an unpaid museum order.
 */
public class ReqCheckOrder {
    /**
     * There is no order number; the user alone is enough to ask for an unpaid order.
     */
    private String userId;

    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
