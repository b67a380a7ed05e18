/*
 * Declares callbacks delivering a list of ItemPayType options, a PayInfo, or a failure message
 * string.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.show.PayInfo;

import java.util.List;

public interface IShowPayTypeView extends IBaseView {
    void showPayTypeView(List<ItemPayType> itemPayTypes);

    void showPayInfoView(PayInfo payInfo);

    void onFail(String msg);

}
