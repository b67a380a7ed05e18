package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply with the notice text about real-name visitors.
 */
public class RepRealVisitorNoticeBean extends BaseBean {
    /**
     * Plain notice text; no default is set, so it may be null.
     */
    private String data;

    public String getData() {
        return data;
    }
}
