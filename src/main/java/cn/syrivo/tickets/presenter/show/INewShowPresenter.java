/*
 * Paged list of new shows for a city id: first and next page.
 */
package cn.syrivo.tickets.presenter.show;

public interface INewShowPresenter {

    void getFirstPageNewShowsList(String cityid);

    void getNextPageNewShowsList(String cityid);
}
