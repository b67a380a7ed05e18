/*
 * Request bean holding one attraction id string, null until setAttractionsId is called.
 */
package cn.syrivo.tickets.bean.request.museum;

public class ReqGetMuseum {
    private String attractionsId;

    public String getAttractionsId() {
        return attractionsId;
    }

    public void setAttractionsId(String attractionsId) {
        this.attractionsId = attractionsId;
    }
}
