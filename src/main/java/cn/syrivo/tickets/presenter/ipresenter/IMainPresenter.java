package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the main screen: channel, app version, user info, coupons and score.
 */
public interface IMainPresenter {
    void getChannelId();

    /**
     * Deprecated; use the overload below that takes string arguments.
     */
    @Deprecated
    void getAppVersion(int versionCode, String appid);

    /**
     * 获取版本更新的
     *
     * @param appid
     * @param appType
     * @param deviceType
     * @param version
     * @param channel
     * @param boolRel
     */
    void getAppVersion(String appid, String appType, String deviceType,
                       String version, String channel, int boolRel);

    void getOptionStatus();

    void getMemberLevel(String userId);

    void getUserInfo(String token, String userId);

    void getMyInfo(String userId, String token);

    //领取优惠券
    void giveToUserCoupons(String userId, String token);

    void getMyScore(String userId);

    /**
     * Sends nickname, sex and birthday together in one update.
     */
    void updateUserInfoTotal(String userId, String nickName, String sex, String birthday, String token);
}
