/*
 * Callbacks for a paged cinema list that also receives lists of Special and District entries.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.bean.ItemCinema;
import cn.syrivo.tickets.bean.Special;

import java.util.List;

public interface ICinemaView extends IBaseView{

    void showSpecialView(List<Special> specials);

    /**
     * The first-page and next-page results come with an isLastPage flag, and each page kind has
     * its own failure method.
     */
    void showFirstPageCinemasView(List<ItemCinema> shows, boolean isLastPage);

    void showNextPageCinemasView(List<ItemCinema> shows, boolean isLastPage);

    void showFirstPageCinemasFail();

    void showNextPageCinemasFail();

    void showDistrictView(List<District> districts);

    void showErrorToast(String errMsg);
}
