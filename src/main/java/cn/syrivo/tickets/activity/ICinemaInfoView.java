/*
 * Receives one cinema's details or an error message, plus loading dialogs.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.response.RepCinemaInfoBean;

public interface ICinemaInfoView extends IBaseView{
    void dealCinemaInfo(RepCinemaInfoBean data);

    void showErrorToast(String message);
}
