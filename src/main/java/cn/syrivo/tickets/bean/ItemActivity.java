package cn.syrivo.tickets.bean;

/**
 * One activity of the activity list: title, img (its picture's URL), content (the web page it
 * opens), link_type and movie_id passed on to that page.
 */
public class ItemActivity {
    private String title;
    private String img;
    private String content;
    /**
     * link_type and movie_id are only passed on to the page in content; nothing here reads them.
     */
    private String link_type;
    private String movie_id;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getMovie_id() {
        return movie_id;
    }
}
