package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the payment page: cards, coupons and payment types.
 */
public interface IPayPresenter {
    void getPaperWorkInfo(String token, String userId);

    //加载金兰卡和计点卡的数量
    void getCardsCounts(String cinemaId, String token, String userId, String type, boolean useCard);

    /**
     * Passes on whether a card is to be used.
     */
    void getJiDianCardsList(String userId, boolean useCard);

    void getCiCardsList(String userId, boolean useCard);

    //计点卡相关
    void payVerifyCardNo(String userId, String cinemaId, String cardNo);

    /**
     * Sends a verification message for the card to the given phone.
     */
    void sendCardMessage(String userId, String cinemaId, String cardNo, String phone);

    /**
     * Overload with a count and a card amount; the one below leaves both out.
     */
    void getPayInfo(String payType, String orderNo, String timeStamp, String userId,
                    String fromName, String token, String cinemaId, String num, String cardMoney, boolean isCenter);

    //发送限制类型的支付
    void getPayInfo(String payType, String orderNo, String timeStamp, String userId, String fromName, String token, String cinemaId, boolean isCenter);

    //金兰卡相关
    void getFirstPageCards(String cinemaId, String token, String userId, String timeStamp);

    /**
     * Continues the card list opened by getFirstPageCards; pass the same cinema and time stamp.
     */
    void getNextPageCards(String cinemaId, String token, String userId, String timeStamp);

    /**
     * Checks the card amount given as a string against the cinema's price.
     */
    void checkCardPrice(String cinemaId, String token, String userId, String cardmoney);
    /**********************优惠券的相关***********************/

    /**
     * 用于支付的时候查询最佳优惠券的,支持指定某一个优惠券使用
     *
     * @param num
     * @param timeStamp
     * @param userId
     * @param central
     */
    @Deprecated
    void getCoupons(String num, String timeStamp, String userId, String central);

    /**
     * The first page takes the central flag; the next-page call has none.
     */
    void getFirstMyCoupons(String userId, final String payPrice, final String orderNo, String timeStamp, final String central);

    void getNextMyCoupons(String userId, final String payPrice, final String orderNo, String timeStamp);

    /**
     * Loads recommended coupons for the ticket, amount and order.
     */
    void getRecommendCouponList(String param, String ticketId, String amount, String orderNo, String cinemaId);

    void addMyCoupon(String couponsCode, String userId, String token);

    //获得支付方式
    void getPayType(String ticketId, String amount, final int ticketCount, String orderNo, String cinemaId);

    void cancelOrder(String orderId, String user, String token);


}
