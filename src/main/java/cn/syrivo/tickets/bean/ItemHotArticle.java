/*
 * Read-only record of a hot article: id, title, poster and date, all strings taken as received,
 * with no parsing here.
 */
package cn.syrivo.tickets.bean;

public class ItemHotArticle {
    private String id;
    private String title;
    private String poster;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getDate() {
        return date;
    }
}
