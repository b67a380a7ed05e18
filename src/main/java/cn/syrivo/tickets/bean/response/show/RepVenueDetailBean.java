package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;

import java.util.List;

/**
 * Reply with a venue's details.
 */
public class RepVenueDetailBean extends BaseBean {
    private String venueName;

    private String address;

    private String introduction;

    /**
     * Latitude as text.
     */
    private String latitude;

    /**
     * Longitude as text.
     */
    private String longitude;

    /**
     * Picture URLs; the first is the cover.
     */
    private List<String> url;

    public String getVenueName() {
        return venueName;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Parse before use; Double.parseDouble throws on null or non-numeric text.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Check it is non-empty before taking the cover at index 0.
     */
    public List<String> getUrl() {
        return url;
    }
}
