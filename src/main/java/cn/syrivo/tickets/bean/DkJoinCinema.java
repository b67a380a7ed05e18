/*
 * Holds one cinema's name and address; neither field has a setter, so both are only read once
 * filled.
 */
package cn.syrivo.tickets.bean;

public class DkJoinCinema {
    private String cinema_name;
    private String address;

    public String getCinema_name() {
        return cinema_name;
    }

    public String getAddress() {
        return address;
    }
}
