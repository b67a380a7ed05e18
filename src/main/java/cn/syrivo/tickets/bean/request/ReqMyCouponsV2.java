package cn.syrivo.tickets.bean.request;

/**
 * Request for one page of the coupons usable on an order, with the city the coupons must be valid
 * in.
 */
public class ReqMyCouponsV2 {
    /**
     * These are the same fields as ReqMyCoupons, plus cityName.
     */
    private String userId;

    private String orderId;

    /**
     * Page to fetch, counted from 1.
     */
    private int page;

    private String token;

    private String planId;

    /**
     * Empty string when no city is known.
     */
    private String cityName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Pass an empty string rather than null when no city is known, to keep the field's rule.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
