package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the show page: carousel, recommended list, category lists.
 */
public interface IShowFragmentPresenter {

    //获取推荐列表的轮播图
    void getShowCarousel();

    //获取推荐列表的数据
    void getFirstPageRecommendShowList(String cityId);

    //加载推荐列表的更多数据
    void getNextPageRecommendShowList(String cityId);

    /**
     * The flag marks a default request as opposed to one from a user choice.
     */
    void getShowCategoryList(String cityId, boolean isDefaultRequest);

    //排序数据的获取
    void getShowCategoryListForSort(String sortName, int cityId);

    //筛选数据的获取
    void getShowCategoryListForSort(String showName);
}
