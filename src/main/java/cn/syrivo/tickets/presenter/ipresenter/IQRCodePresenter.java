package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for results from scanned codes: add a coupon, bind a card, get a channel id.
 */
public interface IQRCodePresenter {

    void addMyCoupon(String couponsCode, String userId, String token);

    /**
     * @param cinemaId
     * @param scanId
     * @param userId
     * @param payType
     */
    void bindCard(String cinemaId, String scanId, String userId, String payType);

    /**
     * 根据影院id获取渠道id
     *
     * @param habitiId
     */
    void getChannelId(String habitiId);
}
