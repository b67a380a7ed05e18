/*
 * Receives an ad to display or an error message, plus loading dialogs.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.response.RepAdBean;

public interface ISplashView extends IBaseView{
    void showErrorToast(String message);

    void showAd(RepAdBean adBean);
}
