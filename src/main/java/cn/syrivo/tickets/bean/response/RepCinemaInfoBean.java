package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.MovieListBean;

import java.util.List;

/**
 * A cinema with its address, services and the movies it shows; it travels to the cinema detail
 * screen as a Serializable extra.
 */
public class RepCinemaInfoBean extends BaseBean {
    /**
     * Every field must stay serializable, since the whole bean is passed as a Serializable extra.
     */
    private String name;

    private String address;

    private String phone;

    private String introduction;

    /**
     * Offers text.
     */
    private String preferential;

    /**
     * Tip text.
     */
    private String capion;

    /**
     * What is near the cinema.
     */
    private String around;

    private String openTime;

    /**
     * Latitude as text; empty when unknown.
     */
    private String lat;

    /**
     * Longitude as text; empty when unknown.
     */
    private String lon;

    /**
     * Movies on show, each with its plans.
     */
    private List<MovieListBean> movieList;

    /**
     * Names of the cinema's features and services.
     */
    private List<String> mCinemaCharacterAndService;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPreferential() {
        return preferential;
    }

    public String getCapion() {
        return capion;
    }

    public String getAround() {
        return around;
    }

    public String getOpenTime() {
        return openTime;
    }

    /**
     * lat and lon are empty when unknown, so check them before parsing either as a number.
     */
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public List<MovieListBean> getMovieList() {
        return movieList;
    }

    /**
     * The getter keeps the field's m-prefixed name as it stands.
     */
    public List<String> getmCinemaCharacterAndService() {
        return mCinemaCharacterAndService;
    }
}
