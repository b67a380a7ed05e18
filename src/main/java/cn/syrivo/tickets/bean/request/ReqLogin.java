package cn.syrivo.tickets.bean.request;

/**
 * Login request with the user name (the phone number) and password.
 */
public class ReqLogin {
    private String username;

    private String password;

    /**
     * There are no getters, so the field names are the only handle on these values. Keep them as
     * they are.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
