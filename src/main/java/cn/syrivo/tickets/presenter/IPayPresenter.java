package cn.syrivo.tickets.presenter;

public interface IPayPresenter {
    /**
     * 获取支付信息
     *
     * @param cardCodeOrcardNum
     * @param usermobile
     * @param password
     */
    void getPayInfo(String cardCodeOrcardNum, String usermobile, String password,
                    String cinemaCode, String orderCode, String payType);

    /**
     * 获取我的卡券
     *
     * @param cardCodeOrcardNum
     * @param status
     * @param usermobile
     * @param password
     */
    void getCoupons(String cardCodeOrcardNum, String status,
                    String usermobile, String password);

    void getFirstMyCoupons(String cardCodeOrcardNum, String status, String usermobile, String password);//获取我的优惠券

    /**
     * Continues paging after getFirstMyCoupons, with the same arguments.
     */
    void getNextMyCoupons(String cardCodeOrcardNum, String status, String usermobile, String password);//获取我的优惠券

    /**
     * Checks the card id against the account before it is used for payment.
     */
    void payVerifyCardNo(String cardCodeOrcardNum, String cardId, String usermobile);//校验会员卡

    void addMyCoupon(String cardCodeOrcardNum, String usermobile, String password);//添加优惠券

    /**
     * 获取我的支付方式
     *
     * @param cardCodeOrcardNum
     * @param usermobile
     * @param type
     */
    void getPayType(String cardCodeOrcardNum, String usermobile, int type);
    /**
     * 取消订单
     *
     * @param orderCode
     * @param token
     * @param userCode
     */
    void cancelOrder(String orderCode, String token, String userCode);
}
