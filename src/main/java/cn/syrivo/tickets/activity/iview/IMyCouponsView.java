/*
 * Callbacks for the coupon list: paged first and next results with isLastPage, success and failure
 * for adding a coupon, plus goToLogin and loginout.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.ItemCoupon;

import java.util.List;

/**
 * 我的优惠券页对应View层接口
 */

public interface IMyCouponsView  extends IBaseView {

    void getFirstMyCoupons(List<ItemCoupon> coupons, boolean isLastPage);
    void getNextMyCoupons(List<ItemCoupon> coupons, boolean isLastPage);
    void onFail(String msg);
    void goToLogin();
    void addCouponSuccess();
    void addCouponFail(String msg);
    void loginout();
}
