package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.OrderDetail;

/**
 * Reply of orderInfo: the film order with its tickets and payment.
 */
public class RepOrderDetailBean extends BaseBean {
    /**
     * No default is set, so this is null when the reply has no order.
     */
    private OrderDetail data;

    public OrderDetail getData() {
        return data;
    }
}
