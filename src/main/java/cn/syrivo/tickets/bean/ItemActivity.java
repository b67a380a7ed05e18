package cn.syrivo.tickets.bean;

public class ItemActivity {
    private String title;
    private String content;
    private String link_type;
    private String movie_id;

    public String getTitle() {
        return title;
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
