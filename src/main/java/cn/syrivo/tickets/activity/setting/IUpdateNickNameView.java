/*
 * Declares callbacks reporting a nickname change success, or a failure message string.
 */
package cn.syrivo.tickets.activity.setting;

import cn.syrivo.tickets.activity.iview.IBaseView;

public interface IUpdateNickNameView extends IBaseView {
    void changeNickNameSuccess();

    void onFail(String msg);

}
