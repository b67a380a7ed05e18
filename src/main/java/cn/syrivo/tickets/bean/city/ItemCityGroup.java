/*
 * Wraps a list of ItemCity entries under city_list, returned as is and null when unfilled.
 */
package cn.syrivo.tickets.bean.city;

import java.util.List;

public class ItemCityGroup {
    private List<ItemCity> city_list;

    public List<ItemCity> getCity_list() {
        return city_list;
    }
}
