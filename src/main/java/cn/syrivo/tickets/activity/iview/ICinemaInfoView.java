/*
 * Callbacks delivering a RepCinemaInfoBean, an error toast message, or giveSuccess.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.response.RepCinemaInfoBean;

public interface ICinemaInfoView extends IBaseView {

    void dealCinemaInfo(RepCinemaInfoBean repCinemaInfoBean);
    void showErrorToast(String message);
    void giveSuccess();
}
