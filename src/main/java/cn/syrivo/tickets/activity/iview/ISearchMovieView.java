/*
 * Callbacks delivering a list of ItemSearchMovieOrCinema, a no-argument showSearchFail, or onFail
 * with a message.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.ItemSearchMovieOrCinema;

import java.util.List;

public interface ISearchMovieView extends IBaseView {
    void showSearchView(List<ItemSearchMovieOrCinema> items);
    void showSearchFail();
    void onFail(String msg);
}
