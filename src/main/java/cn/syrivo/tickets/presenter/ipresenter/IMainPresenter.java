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
     * @param userId
     * @param imei
     * @param versionName
     * @param brand
     * @param release
     * @param boolRel
     */
    void getAppVersion(String userId, String imei, String versionName,
                       String brand, String release, int boolRel);

    void getOptionStatus();

    void getMemberLevel(String userId);

    void getUserInfo(String userId, String token);

    void getMyInfo(String userId, String token);

    //领取优惠券
    void giveToUserCoupons(String userId, String token);

    void getMyScore(String userId);

    /**
     * Sends the avatar (local path, may be null), nickname, sex and birthday together in one
     * update; the token is read from the saved login.
     */
    void updateUserInfoTotal(String userId, String picturePath, String nickName, String sex, String birthday);
}
