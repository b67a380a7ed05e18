/*
 * Bottom level of the tree: only an id and a name, kept in fields named cityId and cityName like
 * the levels above.
 */
package cn.syrivo.tickets.bean.city;

public class R_District {
    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
