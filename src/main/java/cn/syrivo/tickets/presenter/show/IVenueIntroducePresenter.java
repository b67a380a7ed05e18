/*
 * One request for a venue's detail, keyed by venue id.
 */
package cn.syrivo.tickets.presenter.show;

public interface IVenueIntroducePresenter {
    void getVenueDetail(String venueId);
}
