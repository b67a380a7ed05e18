/*
 * View contract for the show screen: banners, category lists, and a paged recommended-show list
 * whose first and next pages report success with a hasMore flag or fail without a message.
 */
package cn.syrivo.tickets.fragment;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.response.show.RepPlayCategoryListBean;
import cn.syrivo.tickets.bean.show.PlayCategory;
import cn.syrivo.tickets.bean.show.ShowBanner;

import java.util.List;

/**
 * 演出界面的view层
 */

public interface IShowFragmentView extends IBaseView {

  void showShowBanner(List<ShowBanner> showBannerList);//演出界面banner图

  void showShowsCategoryList(List<PlayCategory> playCategories);

  void showShowsCategoryListForSort(RepPlayCategoryListBean responseEntity);

  void showFirstPageRecommendShowListSuccess(List<ItemShow> allInfo, boolean hasMore);

  void showNextPageRecommendShowListSuccess(List<ItemShow> allInfo, boolean hasMore);

  /**
   * Page failures carry no text; errors with a message go through onFail instead.
   */
  void showFirstPageRecommendShowListFail();

  void showNextPageRecommendShowListFail();

  /**
   * Overload of the sort callback that also passes a typeId alongside the response.
   */
  void showShowsCategoryListForSort(RepPlayCategoryListBean responseEntity, int typeId);

  void onFail(String errMsg);
}
