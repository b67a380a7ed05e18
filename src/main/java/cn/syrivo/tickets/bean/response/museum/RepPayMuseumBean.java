package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.PayMuseum;

/**
 * Reply to paying a museum order, with what the payment needs next.
 */
public class RepPayMuseumBean extends BaseBean {
    /**
     * No default is set, so check for null before starting payment.
     */
    private PayMuseum data;

    public PayMuseum getData() {
        return data;
    }
}
