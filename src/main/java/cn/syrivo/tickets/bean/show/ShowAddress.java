/*
 * A receive address as read from the server: the holder's name, phone country code and number,
 * three region levels, and the street part in address. Each level is kept both as an id and as its
 * name, so showing the address needs no lookup of the ids. Serializable and read-only here.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

/**
 * A receive address; cityLevel1 to cityLevel3 are the province, city and district ids.
 */
public class ShowAddress implements Serializable {
    private int id;
    private String userName;
    /**
     * The phone's country code, kept apart from mobile; the getter keeps the field's spelling.
     */
    private String userPhoneContryCode;
    private String mobile;
    private int cityLevel1;
    private int cityLevel2;
    private int cityLevel3;
    private String cityLevel1Name;
    private String cityLevel2Name;
    private String cityLevel3Name;
    private String address;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneContryCode() {
        return userPhoneContryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCityLevel1() {
        return cityLevel1;
    }

    public int getCityLevel2() {
        return cityLevel2;
    }

    public int getCityLevel3() {
        return cityLevel3;
    }

    public String getCityLevel1Name() {
        return cityLevel1Name;
    }

    public String getCityLevel2Name() {
        return cityLevel2Name;
    }

    public String getCityLevel3Name() {
        return cityLevel3Name;
    }

    public String getAddress() {
        return address;
    }
}
