package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.VenueOrderInfo;

/**
 * Reply with the details of a finished museum order.
 */
public class RepVenueOrderInfoBean extends BaseBean {
    /**
     * No default is set, so check for null before reading the order.
     */
    private VenueOrderInfo data;

    public VenueOrderInfo getData() {
        return data;
    }
}
