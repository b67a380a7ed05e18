/*
 * Declares callbacks for a paged ItemShow list: first-page and next-page success methods take a
 * list and a boolean, their failures take no arguments, and onFail carries a message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemShow;

import java.util.List;

public interface INewShowView extends IBaseView {
    void showFirstPageNewShowSuccess(List<ItemShow> showList, boolean hasMore);

    void showNextPageNewShowSuccess(List<ItemShow> showList, boolean hasMore);

    void showFirstPageNewShowFail();

    void showNextPageNewShowFail();

    void onFail(String msg);

}
