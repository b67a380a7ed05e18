package cn.syrivo.tickets.bean.request;

/**
 * Request that names the user (and the login token where needed).
 */
public class ReqUserInfo {
    private String userId;

    /**
     * Stays null for calls that need only the user id.
     */
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
