/*
 * Museum info and ticket-buying info requests, both keyed by attraction id.
 */
package cn.syrivo.tickets.presenter.museum;

public interface ISYMuseumPresenter {
    void getSYMuseumInfo(String attractionsId);

    void getBuyTicketsInfo(String attractionsId);
}
