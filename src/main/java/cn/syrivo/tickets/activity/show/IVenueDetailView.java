/*
 * Declares callbacks for a venue detail: the RepVenueDetailBean, and a paged ItemShow list with
 * first-page and next-page success methods taking a list and a boolean, argument-free failures,
 * and a failure message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.response.show.RepVenueDetailBean;

import java.util.List;

public interface IVenueDetailView extends IBaseView {
    void showVenueDetailView(RepVenueDetailBean reqVenueDetailBean);

    void showFirstVenueShowFail();

    void showNextVenueShowFail();

    void showFirstVenueShowView(List<ItemShow> result, boolean hasMore);

    void showNextVenueShowView(List<ItemShow> result, boolean hasMore);

    void onFail(String msg);

}
