package cn.syrivo.tickets.bean;

import java.io.Serializable;

/**
 * The city the user picked (saved between runs). cityLocName is the located city's name,
 * useLanAndLon says whether lat/lon belong to the chosen city and may be sent with requests;
 * district and type hold the cinema filters chosen on the city screen (empty for none).
 */
public class CityEntity extends BaseEntity implements Serializable {
    /**
     * cityId stays null until a city is set, and then CityAdapter marks no row.
     */
    private String cityId;
    private String cityName;
    private String cityLocName;
    private String lat;
    private String lon;
    private boolean openLocation;
    private boolean useLanAndLon;
    /**
     * The filters start as empty strings rather than null, so an empty value means no filter.
     */
    private String district = "";
    private String districtName = "";
    private String type = "";
    private String typeId = "";

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityLocName() {
        return cityLocName;
    }

    public void setCityLocName(String cityLocName) {
        this.cityLocName = cityLocName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public boolean isOpenLocation() {
        return openLocation;
    }

    public void setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
    }

    public boolean isUseLanAndLon() {
        return useLanAndLon;
    }

    public void setUseLanAndLon(boolean useLanAndLon) {
        this.useLanAndLon = useLanAndLon;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        // A null argument replaces the empty default; pass an empty string to clear the filter.
        this.district = district;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // As with district, an empty string and not null means no type filter.
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
