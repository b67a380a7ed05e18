package cn.syrivo.tickets.bean.request.card;

/**
 * Request that binds a card to the user; method names the server operation ("bindCard").
 */
public class ReqBindCard {
    /**
     * Set this to "bindCard". channelId, userId and cardNo say which card goes to which user.
     */
    private String method;

    private String channelId;

    private String userId;

    private String cardNo;

    private String password;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
