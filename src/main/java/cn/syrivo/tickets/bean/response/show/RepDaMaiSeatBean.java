package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.DaMaiSeatBean;

/**
 * Reply with what the seat picking page of a show needs.
 */
public class RepDaMaiSeatBean extends BaseBean {
    /**
     * No default is set, so check for null before building the seat page.
     */
    private DaMaiSeatBean data;

    public DaMaiSeatBean getData() {
        return data;
    }
}
