package cn.syrivo.tickets.presenter.museum;

import java.util.List;

/**
 * Presenter for paying a museum order with cards, coupons or other pay types.
 */
public interface ISYMuseumPayPresenter {
    /**
     * The isCi flag picks which card count is wanted; getCiCardsList and getJiDianCardsList are
     * the two card lists.
     */
    void getCardsCounts(String userId, String from, String startTime, String endTime, boolean isCi);

    void getCiCardsList(String userId, boolean supportVenueRegion);

    void getJiDianCardsList(String userId, boolean supportOnePay);

    void getMyCoupons(String userId, String from, String startTime, String endTime);

    void getCouponsCounts(String userId, String from, String startTime, String endTime);

    void getPayType(String orderCode);

    void addMyCoupon(String userId, String venueId, String coupon);

    void sendCardMessage(String orderCode, String userId, String memberCardNo, String memberId);

    /**
     * Card list is paged; call the first-page method before getNextPageCards for the same venue
     * and product.
     */
    void getFirstPageCards(String userId, String venueId, String venueCode, String productCode);

    void getNextPageCards(String userId, String venueId, String venueCode, String productCode);

    void cancelOrder(String orderId, String introduction, String orderType);

    /**
     * The cards list, user name and mobile travel with the pay request; pass is the payment
     * password.
     */
    void payTicket(String payType, String couponCode, String orderCode, String venueId, String pass,
                   String orderType, String inputParam, List<String> cards, String userName, String mobile, String remark);

    void getPaperWorkInfo(String userId, String orderCode);
}
