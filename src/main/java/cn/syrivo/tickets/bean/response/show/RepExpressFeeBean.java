package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ExpressFeeBean;

/**
 * Reply with the delivery fee of a show product to a city.
 */
public class RepExpressFeeBean extends BaseBean {
    /**
     * No default is set, so check for null before adding the fee.
     */
    private ExpressFeeBean data;

    public ExpressFeeBean getData() {
        return data;
    }
}
