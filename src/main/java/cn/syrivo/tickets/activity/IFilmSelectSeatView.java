/*
 * Callbacks for seat selection. Seat data, seat locking, pay info and order cancellation each
 * arrive with the response code and message. There are also logout, error-toast, loading and
 * cancel-order prompts.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.bean.response.RepSeatBean;

public interface IFilmSelectSeatView extends IBaseView{
    void dealSeats(String code,String message,RepSeatBean repSeatBean);

    void afterLockSeat(String code,String message,RepLockSeatBean repLockSeatBean);

    void afterGetPayInfo(String code,String message, PayBean payBean);

    void afterOrderCancel(String code,String message,RepOrderCancelBean repOrderCancelBean);

    void loginout();

    void showErrorToast(String message);

    void showLoading(String text);

    void hideLoading();

    void showCancelOrder(String message);
}
