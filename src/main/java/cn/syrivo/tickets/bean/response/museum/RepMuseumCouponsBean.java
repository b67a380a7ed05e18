package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.ItemCouponList;

/**
 * Reply with the coupons usable on a museum visit and their count.
 */
public class RepMuseumCouponsBean extends BaseBean {
    /**
     * No default is set, so check for null before reading coupons.
     */
    private ItemCouponList data;

    public ItemCouponList getData() {
        return data;
    }
}
