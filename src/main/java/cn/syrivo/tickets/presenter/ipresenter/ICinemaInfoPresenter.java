package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the cinema information page and for claiming that cinema's coupons for a user.
 */
public interface ICinemaInfoPresenter {
    /**
     * 影院信息请求接口
     *
     * @param cinemaId
     * @param userId
     */
    void initCinemaInfo(String cinemaId, String userId);

    /**
     * 领取用户优惠券
     *
     * @param cinemaId
     * @param userId
     */
    void giveToUserCoupons(String cinemaId, String userId);
}
