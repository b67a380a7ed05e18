/*
 * Holds two lists of city groups, the full list and the hot list; each is returned as stored and
 * is null until its setter runs.
 */
package cn.syrivo.tickets.bean.city;

import java.util.List;

public class CityInfo {
    private List<ItemCityGroup> cityList;
    private List<ItemCityGroup> hotCityList;

    public List<ItemCityGroup> getCityList() {
        return cityList;
    }

    public void setCityList(List<ItemCityGroup> cityList) {
        this.cityList = cityList;
    }

    public List<ItemCityGroup> getHotCityList() {
        return hotCityList;
    }

    public void setHotCityList(List<ItemCityGroup> hotCityList) {
        this.hotCityList = hotCityList;
    }
}
