/*
 * Wraps the coupon data returned by a request: a count field plus the list of ItemCoupon entries.
 */
package cn.syrivo.tickets.bean;

import java.util.List;

/**
 * 接口返回的所有优惠券信息
 */

public class ItemCouponList {
    //出片的时候使用的优惠券数目

    private int couponCount;


    /**
     * couponCount is stored separately and not derived from this list, so it can differ from
     * couponList.size().
     */
    private List<ItemCoupon> couponList;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public List<ItemCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ItemCoupon> couponList) {
        this.couponList = couponList;
    }
}
