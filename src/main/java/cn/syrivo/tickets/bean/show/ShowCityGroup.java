/*
 * A group of cities, held as a list of ShowCity entries under city_list.
 */
package cn.syrivo.tickets.bean.show;

import java.util.List;

public class ShowCityGroup {
    private List<ShowCity> city_list;

    public List<ShowCity> getCity_list() {
        return city_list;
    }
}
