package cn.syrivo.tickets.bean.request.card;

/**
 * Request about one bound card; method names the operation ("getCardInfo" or "unshowCard").
 */
public class ReqCardInfo {
    /**
     * Either "getCardInfo" or "unshowCard". The other fields are filled the same way for both.
     */
    private String method;

    private String userId;

    private String channelId;

    private String cardNo;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
