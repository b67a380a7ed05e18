package cn.syrivo.tickets.bean.request;

/**
 * Request that adds a coupon to the user's account by its password; JsonUtil sends the fields by
 * name.
 */
public class ReqAddCoupon {
    private String userId;

    /**
     * The coupon password the user typed in.
     */
    private String pwd;

    /**
     * Fields are never read here, and JsonUtil sends them by name, so renaming a field changes the
     * request.
     */
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
