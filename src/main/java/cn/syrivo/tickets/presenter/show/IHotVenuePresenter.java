package cn.syrivo.tickets.presenter.show;

public interface IHotVenuePresenter {
    /**
     * City info is a single string, unlike the city id used elsewhere.
     */
    void getFirstPageHotVenues(String cityInfo);

    void getNextPageHotVenues(String cityInfo);
}
