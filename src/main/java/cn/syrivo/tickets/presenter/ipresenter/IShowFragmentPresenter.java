package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for the show page: carousel, recommended list, category lists.
 */
public interface IShowFragmentPresenter {

    //获取推荐列表的轮播图
    void getShowCarousel();

    //获取推荐列表的数据
    void getFirstPageRecommendShowList(String playCityId);

    //加载推荐列表的更多数据
    void getNextPageRecommendShowList(String playCityId);

    /**
     * Loads the show categories of the city; isAll is sent as the text "true" or "false".
     */
    void getShowCategoryList(String playCityId, boolean isAll);

    //排序数据的获取
    void getShowCategoryListForSort(String playCityId, int parent_id);

    //筛选数据的获取
    void getShowCategoryListForSort(String playCityId);
}
