package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Login reply: the user id and token to store.
 */
public class RepLogin extends BaseBean {
    private String userId;

    /**
     * Kept as text exactly as received; nothing here checks or parses it.
     */
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
