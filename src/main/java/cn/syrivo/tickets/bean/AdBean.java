/*
 * Read-only advert entry of an id and an image address.
 */
package cn.syrivo.tickets.bean;

public class AdBean {
    private String id;
    private String img;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }
}
