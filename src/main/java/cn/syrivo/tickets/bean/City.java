/*
 * Read-only city id and name; CityAdapter compares the id with the chosen city's id.
 */
package cn.syrivo.tickets.bean;

public class City {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
