package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for results from scanned codes: add a coupon, bind a card, get a channel id.
 */
public interface IQRCodePresenter {

    void addMyCoupon(String userId, String couponCode, String token);

    /**
     * @param channelId
     * @param userId
     * @param cardNo
     * @param password  card password
     */
    void bindCard(String channelId, String userId, String cardNo, String password);

    /**
     * 获取渠道id
     *
     * @param method tag of the operation to retry (e.g. "bindCard"), passed back with the
     *               channel id
     */
    void getChannelId(String method);
}
