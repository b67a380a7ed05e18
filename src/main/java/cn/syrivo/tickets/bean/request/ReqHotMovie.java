package cn.syrivo.tickets.bean.request;

/**
 * Query for a page of movies or cinemas in a city; the same request serves the hot, upcoming and
 * cinema lists. Every filter is a string and stays null until set.
 */
public class ReqHotMovie {
    /**
     * Page to fetch, counted from 1.
     */
    private int page;

    /**
     * City id.
     */
    private String city;

    /**
     * Latitude and longitude travel as text, so callers format the numbers themselves. Like the
     * other filters, both stay null until set.
     */
    private String district;

    private String type;

    private String lat;

    private String lon;

    private String movie;

    private String keyword;

    private String isDK;

    /**
     * Pages count from 1, so an unset page goes out as 0, which is not the first page.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIsDK(String isDK) {
        this.isDK = isDK;
    }
}
