/*
 * Callbacks for a coupon list that loads a first page and then later pages, each with a hasMore
 * flag. It also covers adding coupons, failure, logout and login.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.ItemCoupon;

import java.util.List;

public interface IMyCouponsView extends IBaseView{

    void getFirstMyCoupons(List<ItemCoupon> couponList, boolean hasMore);

    void getNextMyCoupons(List<ItemCoupon> couponList, boolean hasMore);

    void onFail(String message);

    void loginout();

    void addCouponSuccess();

    void addCouponFail(String message);

    void goToLogin();

}
