/*
 * Read-only record of one session: start and end time, type, hall, prices, coupon text and a
 * star-meeting flag. Every price arrives as text except self_price, a double, and self_price is
 * the value that decides which price is shown.
 */
package cn.syrivo.tickets.bean;

import java.io.Serializable;

/**
 * Prices are yuan; self_price 0 means the session has no own price and price is shown instead.
 */
public class SessionListBean implements Serializable {
    private String id;
    private String startTime;
    private String endTime;
    private String type;
    private String hallName;
    private String price;
    /**
     * An absent self_price reads 0.0, which counts as no own price. For example, 35.0 is shown as
     * is, while 0 falls back to the price string.
     */
    private double self_price;
    private String orgPrice;
    /**
     * isAreaPrice is an int flag and reads 0 when absent.
     */
    private int isAreaPrice;
    private String couponDisplay;
    private boolean hasStarMeeting;

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }

    public String getHallName() {
        return hallName;
    }

    public String getPrice() {
        return price;
    }

    public double getSelf_price() {
        return self_price;
    }

    public String getOrgPrice() {
        return orgPrice;
    }

    public int getIsAreaPrice() {
        return isAreaPrice;
    }

    public String getCouponDisplay() {
        return couponDisplay;
    }

    public boolean isHasStarMeeting() {
        return hasStarMeeting;
    }
}
