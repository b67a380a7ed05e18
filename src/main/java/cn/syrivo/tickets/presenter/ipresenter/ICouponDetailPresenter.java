/*
 * Requests the details of one coupon, identified by a string id.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface ICouponDetailPresenter {
    void getCouponDetail(String couponId);
}
