/*
 * Holds the user id, login token and new nick name, each null until its setter runs; nothing here
 * reads them back.
 */
package cn.syrivo.tickets.bean.request.setting;

/**
 * Request that changes the user's nick name.
 */
public class ReqChangeNickName {
    private String userId;

    private String token;

    private String nickName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
