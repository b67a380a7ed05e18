/*
 * Event wrapping a ShowCity; unlike the tab-index events, its city can be replaced after
 * construction.
 */
package cn.syrivo.tickets.event;

import cn.syrivo.tickets.bean.show.ShowCity;

public class ShowCityEvent {

    private ShowCity city;

    public ShowCityEvent(ShowCity city) {
        this.city = city;
    }

    public ShowCity getCity() {
        return city;
    }

    public void setCity(ShowCity city) {
        this.city = city;
    }
}
