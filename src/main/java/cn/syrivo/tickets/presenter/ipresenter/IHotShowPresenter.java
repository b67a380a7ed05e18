/*
 * Loads hot shows by first page and next page, without arguments.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IHotShowPresenter {
    void getFirstHotShows();
    void getNextHotShows();
}
