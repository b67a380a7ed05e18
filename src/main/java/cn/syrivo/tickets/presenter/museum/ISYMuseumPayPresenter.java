package cn.syrivo.tickets.presenter.museum;

import java.util.List;

/**
 * Presenter for paying a museum order with cards, coupons or other pay types.
 */
public interface ISYMuseumPayPresenter {
    /**
     * Loads the user's cards for the order and attraction (page 1 only); valueUse is passed back
     * with the result: true shows the card list, false only the card count. getCiCardsList and
     * getJiDianCardsList are the two card lists.
     */
    void getCardsCounts(String orderNo, String user, String token, String attractionsId, boolean valueUse);

    void getCiCardsList(String user, boolean valueUse);

    void getJiDianCardsList(String user, boolean valueUse);

    void getMyCoupons(String attractionsId, String day, String userId, String token);

    void getCouponsCounts(String attractionsId, String day, String userId, String token);

    void getPayType(String attractionsId);

    void addMyCoupon(String user, String coupon, String token);

    void sendCardMessage(String orderNo, String user, String token, String attractionsId);

    /**
     * Card list is paged; call the first-page method before getNextPageCards for the same order
     * and attraction.
     */
    void getFirstPageCards(String orderNo, String user, String token, String attractionsId);

    void getNextPageCards(String orderNo, String user, String token, String attractionsId);

    void cancelOrder(String orderNo, String userId, String token);

    /**
     * The card list travels with the pay request and must not be null (empty means none);
     * vaildCode is the card verification code. Empty optional values are left out.
     */
    void payTicket(String attractionsId, String day, String userId, String token, String subPapeworkId,
                   String coupons, String orderNo, List<String> card, String vaildCode, String payType, String bankType);

    void getPaperWorkInfo(String parentid, String paperworkType);
}
