package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.ItemCoupon;

import java.util.List;

/**
 * One page of the coupons the user can use.
 */
public class RepMyCouponsBean extends BaseBean {
    private List<ItemCoupon> list;

    /**
     * Page this reply holds, counted from 1.
     */
    private int page;

    /**
     * Number of pages.
     */
    private int total;

    public List<ItemCoupon> getList() {
        return list;
    }

    /**
     * More pages remain while page < total; page 3 of total 3 is the last.
     */
    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
