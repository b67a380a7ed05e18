/*
 * Extends BaseBean with one coupon description string, exposed through a plain getter and setter.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

public class CouponDetailBean extends BaseBean {
    private String couponDesc;

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }
}
