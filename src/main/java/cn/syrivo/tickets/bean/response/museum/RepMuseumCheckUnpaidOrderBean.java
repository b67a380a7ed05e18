package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.MuseumUnpaidOrder;

/**
 * Reply about the user's unpaid museum orders.
 */
public class RepMuseumCheckUnpaidOrderBean extends BaseBean {
    /**
     * No default is set, so check for null before reading the orders.
     */
    private MuseumUnpaidOrder data;

    public MuseumUnpaidOrder getData() {
        return data;
    }
}
