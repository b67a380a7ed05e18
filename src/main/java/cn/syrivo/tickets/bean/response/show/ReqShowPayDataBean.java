package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.PayInfo;

/**
 * Reply to a show or product payment, with what the payment needs next.
 */
public class ReqShowPayDataBean extends BaseBean {
    /**
     * Holds the pay type, factory and signed fields this payment step reads.
     */
    private PayInfo data;

    public PayInfo getData() {
        return data;
    }
}
