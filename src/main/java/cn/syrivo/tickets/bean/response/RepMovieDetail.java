/*
 * Holds one movie's details for display, almost all as text, plus an int flag for whether tickets
 * can be bought. The class assigns no field itself, so a missing String stays null and hasPlan
 * stays 0.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Details of one movie.
 */
public class RepMovieDetail extends BaseBean {
    private String name;

    private String type;

    private String language;

    /**
     * Length in minutes, as text.
     */
    private String length;

    /**
     * Release date.
     */
    private String showTime;

    private String desc;

    private String director;

    private String actor;

    /**
     * Poster image URL.
     */
    private String moviePoster;

    private String videoUrl;

    /**
     * 1 when the movie has plans to buy tickets for.
     */
    private int hasPlan;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The length arrives unparsed and must be converted before any arithmetic on minutes.
     */
    public String getLength() {
        return length;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public String getActor() {
        return actor;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns the raw int rather than a boolean, so a test for plans compares with 1; the default
     * 0 reads as no plans.
     */
    public int getHasPlan() {
        return hasPlan;
    }
}
