/*
 * Callbacks delivering a list of DkJoinCity entries, or a failure message.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.DkJoinCity;

import java.util.List;

public interface IDkJoinCinemaView extends IBaseView {

    void getDkJoinCinemas(List<DkJoinCity> cities);

    void onFail(String msg);
}
