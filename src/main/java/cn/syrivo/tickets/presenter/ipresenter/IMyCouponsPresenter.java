/*
 * Pages through a user's coupons and adds one by its code; every call takes a token.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IMyCouponsPresenter {
    /**
     * 先请求第一页的数据
     *
     * @param userId
     */
    void getFirstMyCoupons(String userId, String token);

    void getNextMyCoupons(String userId, String token);

    void addMyCoupon(String userId, String couponCode, String token);
}
