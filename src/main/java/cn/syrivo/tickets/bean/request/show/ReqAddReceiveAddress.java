/*
 * Describes one delivery address to save: the owner, the operation in method, the receiver's name
 * and phone with country code, and the place, given as a city name with its id and as province,
 * city and district ids. The int fields start at 0, so an id that is never set asks to add rather
 * than change.
 */
package cn.syrivo.tickets.bean.request.show;

/**
 * Request that adds or changes a delivery address; method names the operation.
 */
public class ReqAddReceiveAddress {
    /**
     * Id of the address to change; 0 when adding.
     */
    private int id;

    private String user;

    private String method;

    private String userName;

    private String phoneCountryCode;

    private String mobile;

    private String city;

    private int cityId;

    private String address;

    /**
     * Province id.
     */
    private int cityLevel1;

    /**
     * City id.
     */
    private int cityLevel2;

    /**
     * District id.
     */
    private int cityLevel3;

    /**
     * Leave at 0 to add a new address; any other value picks the stored address to change.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityLevel1(int cityLevel1) {
        this.cityLevel1 = cityLevel1;
    }

    public void setCityLevel2(int cityLevel2) {
        this.cityLevel2 = cityLevel2;
    }

    public void setCityLevel3(int cityLevel3) {
        this.cityLevel3 = cityLevel3;
    }
}
