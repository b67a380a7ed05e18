/*
 * Extends BaseBean with a list of ItemPayType in data; RepShowPayTypeBean carries a single
 * PayTypeBean instead.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.ItemPayType;

import java.util.List;

public class RepPayTypeBean extends BaseBean {
    private List<ItemPayType> data;

    public List<ItemPayType> getData() {
        return data;
    }

    public void setData(List<ItemPayType> data) {
        this.data = data;
    }
}
