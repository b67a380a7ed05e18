/*
 * Extends BaseBean with one PayBean in data; RepPayInfoBean has exactly the same shape.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.PayBean;

public class RepPayBean extends BaseBean {

    private PayBean data;

    public PayBean getData() {
        return data;
    }

    public void setData(PayBean data) {
        this.data = data;
    }
}
