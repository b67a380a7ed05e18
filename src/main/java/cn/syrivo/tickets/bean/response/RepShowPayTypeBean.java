/*
 * Extends BaseBean with one PayTypeBean in data, where RepPayTypeBean holds a list of ItemPayType.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.PayTypeBean;

public class RepShowPayTypeBean extends BaseBean {
    private PayTypeBean data;

    public PayTypeBean getData() {
        return data;
    }

    public void setData(PayTypeBean data) {
        this.data = data;
    }
}
