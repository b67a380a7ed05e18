package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the cinema information page and for claiming that cinema's coupons for a user.
 */
public interface ICinemaInfoPresenter {
    /**
     * 影院信息请求接口
     *
     * @param cinemaId
     * @param isDK
     */
    void initCinemaInfo(String cinemaId, String isDK);

    /**
     * 领取用户优惠券
     *
     * @param userId
     * @param token
     */
    void giveToUserCoupons(String userId, String token);
}
