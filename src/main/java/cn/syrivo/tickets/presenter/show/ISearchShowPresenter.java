/*
 * Two paged lists: keyword search within a city, and recommended shows for a play city.
 */
package cn.syrivo.tickets.presenter.show;

public interface ISearchShowPresenter {

    void getFirstPageSearchShow(String cityId, String searchKeyWord);

    void getNextPageSearchShow(String cityId, String searchKeyWord);

    void getFirstPageRecommendShowList(String playCityId);

    void getNextPageRecommendShowList(String playCityId);
}
