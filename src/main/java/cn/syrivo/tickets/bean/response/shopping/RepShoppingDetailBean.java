/*
 * Holds one product in data, the same ShoppingInfo type each entry of the paged product list uses.
 */
package cn.syrivo.tickets.bean.response.shopping;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;

/**
 * Reply with one product's details.
 */
public class RepShoppingDetailBean extends BaseBean {
    private ShoppingInfo data;

    public ShoppingInfo getData() {
        return data;
    }
}
