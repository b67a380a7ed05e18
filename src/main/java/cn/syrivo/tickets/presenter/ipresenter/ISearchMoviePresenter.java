package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Searches movies or cinemas by keyword within one city.
 */
public interface ISearchMoviePresenter {

    void searchMovieOrCinema(String city, String keyWord);
}
