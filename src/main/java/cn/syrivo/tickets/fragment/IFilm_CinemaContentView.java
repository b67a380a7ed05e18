/*
 * Callbacks a presenter uses to hand paged cinema lists to a view, with separate success and
 * failure callbacks for the first and following pages, each success carrying whether more pages
 * remain.
 */
package cn.syrivo.tickets.fragment;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemCinema;

import java.util.List;

public interface IFilm_CinemaContentView extends IBaseView {
  void onLoadCinemaFirstPageSuccess(List<ItemCinema> list, boolean hasMore);

  void onLoadCinemaNextPageSuccess(List<ItemCinema> list, boolean hasMore);

  void onLoadCinemaFirstPageFail(String errMsg);

  void onLoadCinemaNextPageFail(String errMsg);
}
