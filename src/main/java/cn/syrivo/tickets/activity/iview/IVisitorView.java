/*
 * Callbacks delivering the ShowPaperWorkSubInfo list, a no-argument list failure, deletion
 * success, or onFail with a message.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;

import java.util.List;

public interface IVisitorView  extends IBaseView {
    void showRealVisitorListView(List<ShowPaperWorkSubInfo> subInfos);
    void showRealVisitorListFail();
    void onFail(String msg);
    void deleteRealVisitorSuccess();
}
