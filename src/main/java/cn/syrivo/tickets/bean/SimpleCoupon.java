/*
 * Serializable minimal coupon reference: a value that varies by coupon kind and a type code.
 */
package cn.syrivo.tickets.bean;

import java.io.Serializable;

public class SimpleCoupon implements Serializable {
    /**
     * 不同优惠不同值
     */
    private String couponpwd;
    /**
     * 0.代金券 兑换券 充值卡 非礼物
     * 1.优惠券  打界面
     * 2.兑换券 电影票
     * 3.免服务费
     */
    private String type;

    public String getCouponpwd() {
        return couponpwd;
    }

    public void setCouponpwd(String couponpwd) {
        this.couponpwd = couponpwd;
    }

    /**
     * type is a string, so the codes listed on the field must be compared as "0" to "3" rather
     * than as ints.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
