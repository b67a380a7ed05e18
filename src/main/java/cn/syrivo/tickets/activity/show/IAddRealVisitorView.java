/*
 * Declares callbacks for adding or updating a visitor's paper-work info, showing a notice string,
 * and reporting a failure message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;

public interface IAddRealVisitorView extends IBaseView {
    void showAddUserPaperWorkInfoSuccess();

    void showUpdateUserPaperWorkInfoSuccess();

    void showRealVisitorNoticeView(String notice);

    void onFail(String msg);

}
