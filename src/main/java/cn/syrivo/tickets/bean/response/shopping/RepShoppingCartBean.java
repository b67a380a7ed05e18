package cn.syrivo.tickets.bean.response.shopping;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.shopping.ShoppingCartList;

/**
 * Reply with the user's cart, split into products that can and cannot be bought.
 */
public class RepShoppingCartBean extends BaseBean {
    /**
     * No default is set, so check for null before splitting the cart.
     */
    private ShoppingCartList data;

    public ShoppingCartList getData() {
        return data;
    }
}
