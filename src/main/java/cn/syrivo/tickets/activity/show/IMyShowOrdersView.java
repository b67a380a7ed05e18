/*
 * Declares callbacks for a paged ItemSimpleShowOrder list: first-page and next-page success
 * methods take a list and a boolean, failure methods take no arguments, and onFail carries a
 * message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.show.ItemSimpleShowOrder;

import java.util.List;

public interface IMyShowOrdersView extends IBaseView {
    void showFirstPageShowOrdersView(List<ItemSimpleShowOrder> showOrderInfoList, boolean hasMore);

    void showNextPageShowOrdersView(List<ItemSimpleShowOrder> showOrderInfoList, boolean hasMore);

    void showFirstPageShowOrdersFail();

    void showNextPageShowOrdersFail();

    void onFail(String msg);

}
