/*
 * Declares callbacks delivering a ShowAddress list to the implementer, or a failure message
 * string.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.show.ShowAddress;

import java.util.List;

public interface IInvoiceInfoView extends IBaseView {
    void showReceiveAddressView(List<ShowAddress> showAddressList);

    void onFail(String msg);

}
