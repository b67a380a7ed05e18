/*
 * Holds one product order in data, the same ShoppingOrder type each entry of the paged order list
 * uses.
 */
package cn.syrivo.tickets.bean.response.shopping;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.shopping.ShoppingOrder;

/**
 * Reply with one product order.
 */
public class RepShoppingOrderDetailBean extends BaseBean {
    private ShoppingOrder data;

    public ShoppingOrder getData() {
        return data;
    }
}
