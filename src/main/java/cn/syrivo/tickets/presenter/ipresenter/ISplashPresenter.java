/*
 * Requests splash screen ad data; the call takes no arguments.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface ISplashPresenter {

    /**
     * 获取闪屏数据
     */
    void getAd();
}
