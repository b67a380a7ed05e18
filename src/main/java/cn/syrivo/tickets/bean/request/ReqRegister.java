package cn.syrivo.tickets.bean.request;

/**
 * Register request: user name (the phone number), password and the SMS code sent for it.
 */
public class ReqRegister {
    private String username;

    private String password;

    /**
     * Must be the code sent to the phone number given as username.
     */
    private String smsCode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
