/*
 * Read-only article with title, date and body, all kept as strings with nothing parsed.
 */
package cn.syrivo.tickets.bean;

public class ArticleInfo {
    private String title;
    private String date;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
