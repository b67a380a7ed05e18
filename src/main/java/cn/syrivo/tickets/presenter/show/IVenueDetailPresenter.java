/*
 * Venue detail plus that venue's shows, paged, all keyed by venue id.
 */
package cn.syrivo.tickets.presenter.show;

public interface IVenueDetailPresenter {

    void getVenueDetail(String venueId);

    void getFirstPageVenueShow(String venueId);

    void getNextPageVenueShow(String venueId);
}
