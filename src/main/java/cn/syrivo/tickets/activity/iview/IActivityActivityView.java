/*
 * Callbacks for a paged activity list: first and next pages each have a result method with
 * isLastPage and a failure method, plus a title-and-content callback.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.NewItemActivity;

import java.util.List;

public interface IActivityActivityView extends IBaseView{

    void showFirstPageActivitysView(List<NewItemActivity> shows, boolean isLastPage);

    void showNextPageActivitysView(List<NewItemActivity> shows, boolean isLastPage);

    void showFirstPageActivitysFail();

    void showNextPageActivitysFail();

    void onFail(String msg);

    void showActivityTitleAndContent(String contentTitle,String contentText);
}
