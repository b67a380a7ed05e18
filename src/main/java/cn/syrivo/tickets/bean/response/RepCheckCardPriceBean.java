/*
 * Extends BaseBean with one CheckCardPrice object in data, which stays null until setData is
 * called.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.CheckCardPrice;

public class RepCheckCardPriceBean extends BaseBean {
    private CheckCardPrice data;

    public CheckCardPrice getData() {
        return data;
    }

    public void setData(CheckCardPrice data) {
        this.data = data;
    }
}
