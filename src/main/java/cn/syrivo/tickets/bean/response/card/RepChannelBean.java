package cn.syrivo.tickets.bean.response.card;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply with the channel id of the app's sales channel.
 */
public class RepChannelBean extends BaseBean {
    /**
     * Channel id as text; no default, so null when not filled in.
     */
    private String data;

    public String getData() {
        return data;
    }
}
