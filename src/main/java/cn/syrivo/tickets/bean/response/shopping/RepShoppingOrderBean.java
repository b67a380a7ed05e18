package cn.syrivo.tickets.bean.response.shopping;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.shopping.ShoppingOrder;

import java.util.List;

/**
 * One page of the user's product orders.
 */
public class RepShoppingOrderBean extends BaseBean {
    /**
     * No default list is set, so callers must allow for null.
     */
    private List<ShoppingOrder> list;

    /**
     * Page this reply holds, counted from 1.
     */
    private int page;

    /**
     * Number of pages.
     */
    private int total;

    public List<ShoppingOrder> getList() {
        return list;
    }

    /**
     * More pages remain while page < total; page 2 of total 2 is the last.
     */
    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
