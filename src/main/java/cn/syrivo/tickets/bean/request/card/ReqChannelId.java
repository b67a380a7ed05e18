package cn.syrivo.tickets.bean.request.card;

/**
 * Request for the channel id of this app's sales channel.
 */
public class ReqChannelId {
    /**
     * The channel name.
     */
    private String source;

    public void setSource(String source) {
        this.source = source;
    }
}
