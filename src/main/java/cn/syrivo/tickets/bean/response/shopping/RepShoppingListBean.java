package cn.syrivo.tickets.bean.response.shopping;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;

import java.util.List;

/**
 * One page of the products on sale.
 */
public class RepShoppingListBean extends BaseBean {
    /**
     * No default list is set, so callers must allow for null.
     */
    private List<ShoppingInfo> list;

    /**
     * Page this reply holds, counted from 1.
     */
    private int page;

    /**
     * Number of pages.
     */
    private int total;

    public List<ShoppingInfo> getList() {
        return list;
    }

    /**
     * More pages remain while page < total; page 5 of total 5 is the last.
     */
    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
