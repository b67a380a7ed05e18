/*
 * Declares one call that adds a coupon, with the same parameters as
 * IMyCouponsPresenter.addMyCoupon.
 */
package cn.syrivo.tickets.presenter;

public interface IQRCodePresenter {
    void addMyCoupon(String cardnoOrUserid, String apikey, String cardno);//添加优惠券
}
