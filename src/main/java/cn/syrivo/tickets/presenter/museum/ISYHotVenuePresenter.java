package cn.syrivo.tickets.presenter.museum;

/**
 * Hot venue list, paged; the first-page call comes before any next-page call for the same city and
 * activity type.
 */
public interface ISYHotVenuePresenter {
    void getFirstPageHotVenues(String cityId, String activityType);

    void getNextPageHotVenues(String cityId, String activityType);
}
