/*
 * Declares loading cinema information for a given cinema id and movie id.
 */
package cn.syrivo.tickets.presenter;

public interface ICinemaInfoPresenter {
    void initCinemaInfo(String cinemasId, String movieId);
}
