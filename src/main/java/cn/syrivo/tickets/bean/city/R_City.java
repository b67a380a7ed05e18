/*
 * A city with its id, name and list of R_District entries. It is the middle level of the tree that
 * R_Province heads.
 */
package cn.syrivo.tickets.bean.city;

import java.util.List;

public class R_City {
    private int cityId;
    private String cityName;
    private List<R_District> list;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public List<R_District> getList() {
        return list;
    }
}
