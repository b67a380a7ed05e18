package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the payment page: cards, coupons and payment types.
 */
public interface IPayPresenter {
    void getPaperWorkInfo(String parentid, String paperworkType);

    //加载金兰卡和计点卡的数量
    void getCardsCounts(String orderId, String user, String token, String planId, boolean valueUse);

    /**
     * Passes valueUse back with the cards: true shows the card list, false only the card count.
     */
    void getJiDianCardsList(String user, boolean valueUse);

    void getCiCardsList(String user, boolean valueUse);

    //计点卡相关
    void payVerifyCardNo(String order, String payType, String accNo);

    /**
     * Sends the card verification SMS for the order and plan; the code entered comes back through
     * getPayInfo as vaildCode.
     */
    void sendCardMessage(String orderId, String user, String token, String planId);

    /**
     * Overload with a movie card number and its SMS code; the one below leaves both out.
     */
    void getPayInfo(String orderId, String mobile, String couponList, String payType,
                    String bankType, String isDK, String movieCardNo, String vaildCode, String ids, boolean isJiDian);

    //发送限制类型的支付
    void getPayInfo(String orderId, String mobile, String couponList, String payType, String bankType, String isDK, String ids, boolean isJiDian);

    //金兰卡相关
    void getFirstPageCards(String orderId, String user, String token, String planId);

    /**
     * Continues the card list opened by getFirstPageCards; pass the same order and plan.
     */
    void getNextPageCards(String orderId, String user, String token, String planId);

    /**
     * Checks the order's price with the given card; an empty card id is left out.
     */
    void checkCardPrice(String orderId, String userId, String token, String cardId);
    /**********************优惠券的相关***********************/

    /**
     * 用于支付的时候查询最佳优惠券的,支持指定某一个优惠券使用
     *
     * @param orderId
     * @param user
     * @param token
     * @param planId
     */
    @Deprecated
    void getCoupons(String orderId, String user, String token, String planId);

    /**
     * The first page also takes the city name; the next-page call has none.
     */
    void getFirstMyCoupons(String orderId, final String userId, final String token, String planId, final String cityName);

    void getNextMyCoupons(String orderId, final String userId, final String token, String planId);

    /**
     * Loads recommended coupons for the order and plan, with the given coupon codes.
     */
    void getRecommendCouponList(String orderId, String planId, String userId, String token, String couponPwdList);

    void addMyCoupon(String user, String coupon, String token);

    //获得支付方式
    void getPayType(String user, String token, final int isDK, String system, String payFactory);

    void cancelOrder(String orderId, String user, String token);


}
