package cn.syrivo.tickets.presenter.show;

public interface IHotVenuePresenter {
    /**
     * Hot venues for a city id, paged; start with the first-page call.
     */
    void getFirstPageHotVenues(String cityid);

    void getNextPageHotVenues(String cityid);
}
