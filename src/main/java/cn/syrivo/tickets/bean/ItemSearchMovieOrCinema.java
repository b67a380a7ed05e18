/*
 * One search result row that holds either a movie or a cinema, with type telling readers which of
 * the two fields to use.
 */
package cn.syrivo.tickets.bean;

public class ItemSearchMovieOrCinema {

    public static final int MOVIE = 1;
    public static final int CINEMA = 0;

    /**
     * Set to MOVIE (1) or CINEMA (0); an instance whose type is never set reads 0 and is treated
     * as a cinema result.
     */
    private int type;
    private ItemMovie movie;
    private ItemCinema cinema;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ItemMovie getMovie() {
        return movie;
    }

    public void setMovie(ItemMovie movie) {
        this.movie = movie;
    }

    public ItemCinema getCinema() {
        return cinema;
    }

    public void setCinema(ItemCinema cinema) {
        this.cinema = cinema;
    }
}
