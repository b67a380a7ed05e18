package cn.syrivo.tickets.bean.request;

/**
 * Request that asks whether the user id and token still form a valid login.
 */
public class ReqCheckUserLogin {
    private String user;

    /**
     * Both fields stay null until set.
     */
    private String token;

    public void setUser(String user) {
        this.user = user;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
