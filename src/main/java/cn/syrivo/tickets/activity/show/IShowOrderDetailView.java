/*
 * Declares callbacks for a show order detail: the ShowOrderDetail, pay info as a PayBean, an
 * exchange point, delete and cancel success, pay types and a failure message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.show.OpenExchangePoint;
import cn.syrivo.tickets.bean.show.ShowOrderDetail;

import java.util.List;

public interface IShowOrderDetailView extends IBaseView {
    void showShowOrderDetailView(ShowOrderDetail showOrderDetail);

    void showPayInfo(PayBean creatOrderResponse);

    void showOpenExchangePoint(OpenExchangePoint creatOrderResponse);

    /**
     * Delete and cancel successes are separate argument-free callbacks, so the implementer learns
     * which action finished only from the method called.
     */
    void showDeleteShowOrderSuccess();

    void showCancelShowOrderSuccess();

    void showPayTypeView(List<ItemPayType> itemPayTypes);

    void onFail(String msg);

}
