package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.OpenExchangePoint;

/**
 * Reply with the ticket exchange points open for a show product.
 */
public class RepOpenExchangePointBean extends BaseBean {
    /**
     * No default is set, so check for null before listing exchange points.
     */
    private OpenExchangePoint data;

    public OpenExchangePoint getData() {
        return data;
    }
}
