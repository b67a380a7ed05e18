/*
 * Declares callbacks for a paged ItemVenue list: first-page and next-page success methods each
 * carry a list and a boolean, and their failure counterparts take no arguments.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.show.ItemVenue;

import java.util.List;

public interface IHotVenueView extends IBaseView {
    void showNextPageHotVenuesSuccess(List<ItemVenue> venues, boolean hasMore);

    void showNextPageHotVenuesFail();

    void showFirstPageHotVenuesSuccess(List<ItemVenue> venues, boolean hasMore);

    void showFirstPageHotVenuesFail();

    void onFail(String msg);

}
