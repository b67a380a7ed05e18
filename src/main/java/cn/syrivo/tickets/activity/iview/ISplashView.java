/*
 * Callbacks delivering a RepAdBean to show, or an error message.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.response.RepAdBean;

/**
 * 引导页面见面对应View层接口
 */
public interface ISplashView extends IBaseView {

    void showAd(RepAdBean adBean);
    void showErrorToast(String msg);
}
