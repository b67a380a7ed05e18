/*
 * Search response holding three independent result lists: cinemas, upcoming movies and hot movies.
 */
package cn.syrivo.tickets.bean;

import java.util.List;

public class SearchMovieOrCinemaBean extends BaseBean {
    private List<ItemCinema> cinemaList;
    /**
     * The accessor names keep the Comming spelling, getUpCommingMovieList and
     * setUpCommingMovieList.
     */
    private List<ItemMovie> upCommingMovieList;
    /**
     * Hot and upcoming movies share the ItemMovie type but are separate lists, so the same movie
     * could appear in both.
     */
    private List<ItemMovie> hotMovieList;

    /**
     * Each getter returns its stored list reference with no copy.
     */
    public List<ItemCinema> getCinemaList() {
        return cinemaList;
    }

    public void setCinemaList(List<ItemCinema> cinemaList) {
        this.cinemaList = cinemaList;
    }

    public List<ItemMovie> getUpCommingMovieList() {
        return upCommingMovieList;
    }

    public void setUpCommingMovieList(List<ItemMovie> upCommingMovieList) {
        this.upCommingMovieList = upCommingMovieList;
    }

    public List<ItemMovie> getHotMovieList() {
        return hotMovieList;
    }

    public void setHotMovieList(List<ItemMovie> hotMovieList) {
        this.hotMovieList = hotMovieList;
    }
}
