/*
 * Read-only record of one cinema as a list entry. Id, name, address, distance, price and coupon
 * text are strings, hasStarMeeting is a flag, and the last field is a list of feature or service
 * labels. There are no setters, so every value comes in whole from whatever fills the fields.
 */
package cn.syrivo.tickets.bean;

import java.util.List;

public class ItemCinema {
    private String id;
    private String name;
    private String address;
    /**
     * Distance and price stay text as received, so this class does no arithmetic or unit handling
     * on them.
     */
    private String distance;
    private String price;
    private String couponDisplay;
    private boolean hasStarMeeting;
    private List<String> mCinemaCharacterAndService;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice() {
        return price;
    }

    public String getCouponDisplay() {
        return couponDisplay;
    }

    public boolean isHasStarMeeting() {
        return hasStarMeeting;
    }

    public List<String> getmCinemaCharacterAndService() {
        return mCinemaCharacterAndService;
    }
}
