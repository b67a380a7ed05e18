package cn.syrivo.tickets.presenter.show;

public interface ISearchShowPresenter {

    /**
     * Search results and recommendations are paged on their own; each starts with its first-page
     * call.
     */
    void getFirstPageSearchShow(String keyword, String cityId);

    void getNextPageSearchShow(String keyword, String cityId);

    void getFirstPageRecommendShowList(String cityId);

    void getNextPageRecommendShowList(String cityId);
}
