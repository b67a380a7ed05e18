/*
 * Read-only record of one movie for lists. Id, name, poster, show time, director, actor and video
 * URL are strings, and hasPlan is an int.
 */
package cn.syrivo.tickets.bean;

/**
 * 1 when the movie has sessions to buy, 0 when not.
 */
public class ItemMovie {
    private String id;
    private String name;
    private String moviePoster;
    private String showTime;
    private String director;
    private String actor;
    private String videoUrl;
    /**
     * An absent value reads 0 here, which is the same as having no sessions to buy.
     */
    private int hasPlan;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getDirector() {
        return director;
    }

    public String getActor() {
        return actor;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getHasPlan() {
        return hasPlan;
    }
}
