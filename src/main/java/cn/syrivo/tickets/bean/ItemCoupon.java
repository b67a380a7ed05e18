/*
 * Models one coupon as a serializable record whose values are mostly read through getters; only
 * pwd, couponShare and checked have setters. updateCoupon refreshes an existing instance in place
 * from another one, so any list holding this object keeps the same reference while its data
 * changes. CouponConfig, nested here, implements Serializable as well and wraps the list of
 * ConfigInfo limits.
 */
package cn.syrivo.tickets.bean;

import cn.syrivo.tickets.bean.coupon.ConfigInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A coupon. couponCategory "1" is an exchange coupon (one ticket), "2" a cash coupon worth
 * maxPrice yuan; couponsFlag says whether it can be used (falseReason tells why not),
 * couponShare whether it can be combined with the coupons already chosen; checked is the
 * user's choice on screen. configId 0 means no config; else couponConfig holds its limits.
 */
public class ItemCoupon implements Serializable {
    private String pwd;
    private String couponName;
    private String couponCategory;
    private int couponStyle;
    private int couponColor;
    private int isVoucherShowPrice;
    /**
     * maxPrice is a double while price is kept as text; nothing in this class ties the two
     * together.
     */
    private double maxPrice;
    private String price;
    private int paymentType;
    /**
     * Being an int, configId reads 0 both when 0 is sent and when the field is absent.
     */
    private int configId;
    private CouponConfig couponConfig;
    private CouponRoute couponRoute;
    private String time;
    private String limitTimePeriod;
    private String city;
    private String cinema;
    private String hall;
    private String movie;
    private String limitMovieType;
    private String couponDesc;
    private String couponLimitRules;
    private boolean couponsFlag;
    private String falseReason;
    private boolean couponShare;
    /**
     * Defaults to false, so a newly built coupon starts unselected.
     */
    private boolean checked;

    public String getPwd() {
        return pwd;
    }

    /**
     * A pwd set here holds only until the next updateCoupon, which overwrites it.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponCategory() {
        return couponCategory;
    }

    public int getCouponStyle() {
        return couponStyle;
    }

    public int getCouponColor() {
        return couponColor;
    }

    public int getIsVoucherShowPrice() {
        return isVoucherShowPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public String getPrice() {
        return price;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getConfigId() {
        return configId;
    }

    public CouponConfig getCouponConfig() {
        return couponConfig;
    }

    public CouponRoute getCouponRoute() {
        return couponRoute;
    }

    public String getTime() {
        return time;
    }

    public String getLimitTimePeriod() {
        return limitTimePeriod;
    }

    public String getCity() {
        return city;
    }

    public String getCinema() {
        return cinema;
    }

    public String getHall() {
        return hall;
    }

    public String getMovie() {
        return movie;
    }

    public String getLimitMovieType() {
        return limitMovieType;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponLimitRules() {
        return couponLimitRules;
    }

    public boolean isCouponsFlag() {
        return couponsFlag;
    }

    public String getFalseReason() {
        return falseReason;
    }

    public boolean isCouponShare() {
        return couponShare;
    }

    /**
     * A value set here lasts only until the next updateCoupon, which overwrites it with the
     * incoming coupon's couponShare.
     */
    public void setCouponShare(boolean couponShare) {
        this.couponShare = couponShare;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Takes over every field the server sends from a fresh copy of the same coupon; the user's
     * choice (checked) stays as it is.
     */
    public void updateCoupon(ItemCoupon coupon) {
        // Copies plain assignment by assignment; a null argument throws NullPointerException at
        // this first read, before any field has changed.
        pwd = coupon.pwd;
        couponName = coupon.couponName;
        couponCategory = coupon.couponCategory;
        couponStyle = coupon.couponStyle;
        couponColor = coupon.couponColor;
        isVoucherShowPrice = coupon.isVoucherShowPrice;
        maxPrice = coupon.maxPrice;
        price = coupon.price;
        paymentType = coupon.paymentType;
        configId = coupon.configId;
        // couponConfig and couponRoute are copied as references, so after the call both coupons
        // point to the same objects, and a change through one shows in the other.
        couponConfig = coupon.couponConfig;
        couponRoute = coupon.couponRoute;
        time = coupon.time;
        limitTimePeriod = coupon.limitTimePeriod;
        city = coupon.city;
        cinema = coupon.cinema;
        hall = coupon.hall;
        movie = coupon.movie;
        limitMovieType = coupon.limitMovieType;
        couponDesc = coupon.couponDesc;
        couponLimitRules = coupon.couponLimitRules;
        couponsFlag = coupon.couponsFlag;
        falseReason = coupon.falseReason;
        // A field added to the class needs its own line in this list, or a refresh leaves its old
        // value in place.
        couponShare = coupon.couponShare;
    }

    /**
     * The limits list is returned as is, and it is null when the config carried none.
     */
    public static class CouponConfig implements Serializable {
        private List<ConfigInfo> configInfo;

        public List<ConfigInfo> getConfigInfo() {
            return configInfo;
        }
    }
}
