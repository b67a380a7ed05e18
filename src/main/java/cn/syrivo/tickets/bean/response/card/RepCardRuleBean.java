package cn.syrivo.tickets.bean.response.card;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply with the card rules text.
 */
public class RepCardRuleBean extends BaseBean {
    /**
     * Rules text; no default is set, so it may be null.
     */
    private String data;

    public String getData() {
        return data;
    }
}
