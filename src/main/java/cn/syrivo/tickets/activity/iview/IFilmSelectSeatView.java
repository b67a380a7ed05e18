/*
 * Callbacks for seat selection. Seat data, seat locking, order cancelling and pay info each arrive
 * with a code and a message string beside the response bean.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.bean.response.RepSeatBean;

/**
 * 选座页面见面对应View层接口
 */

public interface IFilmSelectSeatView extends IBaseView{
    void dealSeats(String code, String msg, RepSeatBean repSeatBean);
    void showErrorToast(String msg);
    void lockSeatFail(String msg);
    void afterLockSeat(String code, String msg, RepLockSeatBean repLockSeatBean);
    void afterOrderCancel(String code, String msg, RepOrderCancelBean repOrderCancelBean);
    void afterGetPayInfo(String code, String msg, PayBean repGetPayInfoBean);
    /**
     * showLoading and hideLoading sit beside the inherited showProgressDialog and
     * hideProgressDialog, so an implementer must supply both pairs.
     */
    void showLoading(String msg);
    void loginout();
    void showCancelOrder(String msg);
    void hideLoading();
}
