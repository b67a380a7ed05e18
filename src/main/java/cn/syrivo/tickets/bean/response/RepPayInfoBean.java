/*
 * Extends BaseBean with one PayBean in data, the same shape as RepPayBean.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.PayBean;

public class RepPayInfoBean extends BaseBean{
    private PayBean data;

    public PayBean getData() {
        return data;
    }

    public void setData(PayBean data) {
        this.data = data;
    }
}
