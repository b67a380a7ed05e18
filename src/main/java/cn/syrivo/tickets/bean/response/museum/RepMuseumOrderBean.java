package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.MuseumOrder;

/**
 * Reply with one museum order; data is null when there is none.
 */
public class RepMuseumOrderBean extends BaseBean {
    private MuseumOrder data;

    /**
     * Callers must test for null before reading any order field.
     */
    public MuseumOrder getData() {
        return data;
    }
}
