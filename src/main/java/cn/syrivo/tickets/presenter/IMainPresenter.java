/*
 * Declares a version lookup that takes an int app name and a version code.
 */
package cn.syrivo.tickets.presenter;

/**
 * Describe: 主页界面 Presenter
 */
public interface IMainPresenter {

    void getAppVersion(int appName, String versionCode);
}
