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
     * @param planId
     * @param user
     * @param token
     */
    void getSeats(String planId, String user, String token);

    /**
     * 取消订单
     *
     * @param orderId
     * @param user
     */
    void cancelOrder(String orderId, String user, String token);

    /**
     * 检查没有付款的订单
     *
     * @param planId
     * @param user
     */
    void checkUnpayOrder(String planId, String user, String token);

    /**
     * 购票旳时候调用，通过网络锁座，生成订单好
     *
     * @param seatIdList
     * @param user
     * @param planId
     * @param token
     */
    void lockSeat(List<String> seatIdList, String user,
                  String planId, String token, double serviceFee, double totalPrice, int isCheap, int isDK);

    /**
     * 去支付
     *
     * @param orderId
     * @param user
     */
    void topay(String orderId, String user, String token);
}
