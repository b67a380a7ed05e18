package cn.syrivo.tickets.bean.request;

/**
 * Request for the coupons the server recommends for an order, given the coupons already chosen.
 */
public class ReqRecommendCouponList {
    private String orderId;

    private String userId;

    /**
     * Passwords of the chosen coupons, joined into one string.
     */
    private String couponPwdList;

    private String planId;

    private String token;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Pass the passwords of every coupon chosen so far, so the server sees the whole choice and
     * not just the last one.
     */
    public void setCouponPwdList(String couponPwdList) {
        this.couponPwdList = couponPwdList;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
