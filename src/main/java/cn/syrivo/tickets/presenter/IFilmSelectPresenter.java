/*
 * Declares the seat-selection calls: loading a hall's seats, locking chosen seats with prices,
 * count and origin, checking for a duplicate unpaid order, paying, and cancelling an order.
 */
package cn.syrivo.tickets.presenter;

import java.util.List;

public interface IFilmSelectPresenter {
    void getSeats(String cinemaId,String hallCode,String movieId);
    void lockSeat(List<String> seatInfo, String cinemaCode, String hallCode,
                   String planCode, double ticketPrice, double miniPrice,int num,int orderOrigin);
    void cancelOrder(String orderCode, String token, String userCode);
    void topay(String ordercode, String orderorigin, String password);
    void checkUnpayOrder(String cinemaCode, String timestamp, String token);//检查是否是重复下单
}
