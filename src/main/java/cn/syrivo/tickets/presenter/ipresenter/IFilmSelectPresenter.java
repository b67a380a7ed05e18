package cn.syrivo.tickets.presenter.ipresenter;

import java.util.List;

/**
 * Presenter for the seat-selection page: seat map, unpaid-order check, seat lock, cancel and
 * payment.
 */
public interface IFilmSelectPresenter {

    /**
     * 初始话座位图片
     *
     * @param scheduleId
     * @param cinemaId
     * @param userId
     */
    void getSeats(String scheduleId, String cinemaId, String userId);

    /**
     * 取消订单
     *
     * @param userId
     * @param orderNo
     */
    void cancelOrder(String userId, String orderNo, String token);

    /**
     * 检查没有付款的订单
     *
     * @param cinemaId
     * @param userId
     */
    void checkUnpayOrder(String cinemaId, String userId, String token);

    /**
     * 购票旳时候调用，通过网络锁座，生成订单好
     *
     * @param mSeatListStr
     * @param mSchedule
     * @param mCinemaId
     * @param userId
     */
    void lockSeat(List<String> mSeatListStr, String mSchedule,
                  String mCinemaId, String userId, double latitudeInt, double longitudeInt, int partnerId, int source);

    /**
     * 去支付
     *
     * @param order
     * @param cinemaId
     */
    void topay(String order, String cinemaId, String token);
}
