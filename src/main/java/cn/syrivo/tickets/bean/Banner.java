/*
 * Read-only banner entry: a poster image, a title and a link, plus the ids a tap may need. Every
 * field is text except the numeric type.
 */
package cn.syrivo.tickets.bean;

/**
 * type selects what a tap opens (1 movie, 5 cinema, 8 scenic spot, ...); parameter is its id.
 */
public class Banner {
    private int type;
    private String title;
    private String poster;
    private String url;
    private String parameter;
    /**
     * Ids carried besides parameter; nothing in this class ties them to a particular type.
     */
    private String cinema_id;
    private String plan_id;
    private String attractionsId;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getUrl() {
        return url;
    }

    public String getParameter() {
        return parameter;
    }

    public String getCinema_id() {
        return cinema_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getAttractionsId() {
        return attractionsId;
    }
}
