/*
 * Declares paged coupon loading by status, as a first-page call and a next-page call, plus adding
 * a coupon by card number.
 */
package cn.syrivo.tickets.presenter;

public interface IMyCouponsPresenter {
    void getFirstMyCoupons(String status, String cardnoOrUserid);

    void getNextMyCoupons(String status, String cardnoOrUserid);

    void addMyCoupon(String cardnoOrUserid, String apikey, String cardno);

}
