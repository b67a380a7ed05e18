/*
 * Pairs a city's name with the DkJoinCinema entries under it; both fields are only read here,
 * never set.
 */
package cn.syrivo.tickets.bean;

import java.util.List;

public class DkJoinCity {
    private String city_name;
    private List<DkJoinCinema> cinemaList;

    public String getCity_name() {
        return city_name;
    }

    /**
     * Returns the list itself, which is null when nothing filled the field.
     */
    public List<DkJoinCinema> getCinemaList() {
        return cinemaList;
    }
}
