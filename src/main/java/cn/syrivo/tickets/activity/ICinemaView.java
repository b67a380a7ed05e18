/*
 * Receives a page of cinema results or an error message, plus loading dialogs.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.response.RepCinemaBean;

public interface ICinemaView extends IBaseView{
    void dealCinema(RepCinemaBean cinemaBean);

    void showErrorToast(String message);
}
