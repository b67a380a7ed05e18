/*
 * Receives a list of DkJoinCity entries or a failure message, plus loading dialogs.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.DkJoinCity;

import java.util.List;

public interface IDkJoinCinemaView extends IBaseView{
    void getDkJoinCinemas(List<DkJoinCity> list);

    void onFail(String message);

}
