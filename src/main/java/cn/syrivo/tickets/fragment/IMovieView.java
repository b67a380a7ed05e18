/*
 * View contract for a movie screen: receive the current city id, a banner list, or an error
 * message.
 */
package cn.syrivo.tickets.fragment;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.Banner;

import java.util.List;

public interface IMovieView extends IBaseView {
  void getCityId(int cityId);

  void initBanner(List<Banner> banners);

  void showErrorToast(String errMsg);
}
