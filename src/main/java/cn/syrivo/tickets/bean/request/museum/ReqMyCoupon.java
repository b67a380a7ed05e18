/*
 * Names the attraction, the visit day, and the user with their token for one coupon lookup; the
 * four string fields start null and each setter only stores its argument.
 */
package cn.syrivo.tickets.bean.request.museum;

/**
 * Request for the coupons usable on a museum visit day.
 */
public class ReqMyCoupon {
    private String attractionsId;

    private String day;

    private String userId;

    private String token;

    public void setAttractionsId(String attractionsId) {
        this.attractionsId = attractionsId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
