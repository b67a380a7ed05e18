package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Searches movies or cinemas by keyword within one category code.
 */
public interface ISearchMoviePresenter {

    void searchMovieOrCinema(String keyWord, String categoryCode);
}
