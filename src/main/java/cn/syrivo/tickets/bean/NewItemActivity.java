package cn.syrivo.tickets.bean;

/**
 * type 0 opens content as a web page, 1 a show (movie_id holds its id), 3 a scenic spot.
 * An item without id is the "more to come" filler at the end of a list.
 */
public class NewItemActivity {
    private String id;
    /**
     * An unset type stays 0, so such an item opens content as a web page.
     */
    private int type;
    private String title;
    private String content;
    private String img;
    private String verticalImg;
    private String link_type;
    private String movie_id;
    private String attractionsId;

    public String getId() {
        return id;
    }

    /**
     * Per the class comment, an item with no id is the end-of-list filler, so setting an id makes
     * it a regular entry.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getVerticalImg() {
        return verticalImg;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public String getAttractionsId() {
        return attractionsId;
    }
}
