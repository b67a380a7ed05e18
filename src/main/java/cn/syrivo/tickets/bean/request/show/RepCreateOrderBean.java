/*
 * Serializable wrapper around a single ItemShowOrder; Java serialization of it works only if the
 * stored order is itself serializable.
 */
package cn.syrivo.tickets.bean.request.show;

import cn.syrivo.tickets.bean.show.ItemShowOrder;

import java.io.Serializable;

public class RepCreateOrderBean implements Serializable {

    private ItemShowOrder order;

    public ItemShowOrder getOrder() {
        return order;
    }

    public void setOrder(ItemShowOrder order) {
        this.order = order;
    }
}
