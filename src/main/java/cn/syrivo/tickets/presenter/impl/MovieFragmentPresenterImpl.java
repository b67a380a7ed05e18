/*
 * Adapts the shared banner and city-id requests of HomeFragmentPresenterImpl to IMovieView. Each
 * method passes an anonymous listener: its success callback feeds the view, and its error callback
 * shows the message as a toast. The presenter keeps no state besides the view.
 */
package cn.syrivo.tickets.presenter.impl;

import cn.syrivo.tickets.bean.Banner;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.response.RepBannerListBean;
import cn.syrivo.tickets.fragment.IMovieView;
import cn.syrivo.tickets.presenter.ipresenter.IMovieFragmentPresenter;

import java.util.ArrayList;

/**
 * Presenter of the movie tab: its carousel and the located-city lookup. Shares the requests of
 * HomeFragmentPresenterImpl (getMobileCarousel, getCityIdByName).
 */
public class MovieFragmentPresenterImpl implements IMovieFragmentPresenter {

    private IMovieView view;

    public MovieFragmentPresenterImpl(IMovieView view) {
        this.view = view;
    }

    @Override
    public void initBanners(CityEntity city) {
        // A missing city is not skipped; it is passed on as a null city id.
        HomeFragmentPresenterImpl.requestBanners(city == null ? null : city.getCityId(),
                new HomeFragmentPresenterImpl.BannerListener() {
                    @Override
                    public void onBanners(RepBannerListBean bean) {
                        // A reply with no data still reaches initBanner as an empty list, so the
                        // view never receives null here.
                        view.initBanner(bean.getData() == null ? new ArrayList<Banner>() : bean.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        view.showErrorToast(msg);
                    }
                });
    }

    @Override
    public void getCityId(String cityName) {
        HomeFragmentPresenterImpl.requestCityId(cityName, new HomeFragmentPresenterImpl.CityIdListener() {
            @Override
            public void onCityId(int cityId, String addCode) {
                // Only the numeric id is forwarded, and addCode is dropped.
                view.getCityId(cityId);
            }

            @Override
            public void onError(String msg) {
                view.showErrorToast(msg);
            }
        });
    }
}
