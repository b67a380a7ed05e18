package cn.syrivo.tickets.fragment;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.Banner;
import cn.syrivo.tickets.bean.ItemHotArticle;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.NewItemActivity;

import java.util.List;

public interface IHomeFragmentView extends IBaseView {

  void initBanner(List<Banner> banners);//显示首页轮播图片

  void showLimitTimeActivity(NewItemActivity item);//展示限时抢票

  /**
   * Both activities arrive together in one call, in the order of the parameters.
   */
  void showTopTwoActivity(NewItemActivity newYearActivity, NewItemActivity luckActivity);//显示顶部两个活动

  void showNewShows(List<ItemShow> newItemShows);//显示新剧目

  void showHotShows(List<ItemShow> hotItemShows);//显示热门演出

  void showHotMovies(List<ItemMovie> hotMovies);//显示热映电影

  void showHotVenueView(List<NewItemActivity> newItemActivities);//最热场馆活动

  void showHotInfosView(List<ItemHotArticle> hotArticleList);//显示热门资讯

  /**
   * Reports the current city id and its area code together.
   */
  void getCityId(int cityId,String addCode);//获取当前城市

  void onFail(String errMsg);//获取数据失败

  /**
   * Called when there are no hot movies, with a placeholder image URL instead of a list.
   */
  void showNoHotMovie(String imgUrl);

  void showUpComingMovies(List<ItemMovie> upComingListInfo);//即将上映电影

  void showNoComingMovies(String imgUrl);
}
