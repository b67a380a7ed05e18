/*
 * Requests the details of one movie, identified by a string id.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IMovieDetailPresenter {
    void getMovieDetail(String id);
}
