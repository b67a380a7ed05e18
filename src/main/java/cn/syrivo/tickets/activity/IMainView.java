/*
 * Receives app-version data or a failure; it does not extend IBaseView, so it has no
 * loading-dialog callbacks.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.AppVersion;

public interface IMainView{

    void updateVersion(AppVersion message);

    void onFail(String message);
}
