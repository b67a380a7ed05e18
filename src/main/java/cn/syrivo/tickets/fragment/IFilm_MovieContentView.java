/*
 * Callbacks a presenter uses to deliver two independently paged movie lists, hot and upcoming, to
 * one view. Each list has first-page and next-page success callbacks carrying a hasMore flag, and
 * matching failure callbacks carrying a message.
 */
package cn.syrivo.tickets.fragment;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemMovie;

import java.util.List;

public interface IFilm_MovieContentView extends IBaseView {
  void onLoadHotMovieFirstPageSuccess(List<ItemMovie> list, boolean hasMore);

  void onLoadHotMovieNextPageSuccess(List<ItemMovie> list, boolean hasMore);

  void onLoadHotMovieFirstPageFail(String errMsg);

  void onLoadHotMovieNextPageFail(String errMsg);

  void onLoadUpComingMovieFirstPageSuccess(List<ItemMovie> list, boolean hasMore);

  void onLoadUpComingMovieNextPageSuccess(List<ItemMovie> list, boolean hasMore);

  void onLoadUpComingMovieFirstPageFail(String errMsg);

  void onLoadUpComingMovieNextPageFail(String errMsg);
}
