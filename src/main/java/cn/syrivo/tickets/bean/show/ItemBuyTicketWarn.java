/*
 * One buying notice: a title, its text in context, and two icon strings, a full and a simple one,
 * all read-only.
 */
package cn.syrivo.tickets.bean.show;

public class ItemBuyTicketWarn {
    private String title;
    private String context;
    private String icon;
    private String simpleIcon;

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getIcon() {
        return icon;
    }

    public String getSimpleIcon() {
        return simpleIcon;
    }
}
