/*
 * Declares callbacks for a title and content pair and a paged NewItemActivity list. First-page and
 * next-page results arrive through separate success methods, each with a boolean alongside the
 * list, and through separate argument-free failure methods; onFail carries a message.
 */
package cn.syrivo.tickets.activity.museum;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.NewItemActivity;

import java.util.List;

public interface ISYHotVenueView extends IBaseView {
    void showActivityTitleAndContent(String title, String content);

    void showFirstPageActivitysView(List<NewItemActivity> activitys, boolean hasMore);

    void showNextPageActivitysView(List<NewItemActivity> activitys, boolean hasMore);

    void showFirstPageActivitysFail();

    void showNextPageActivitysFail();

    void onFail(String msg);

}
