/*
 * Read-only record of one order. Every value except isMuseum and startTime is a string. startTime
 * comes from a field initializer, not from a setter.
 */
package cn.syrivo.tickets.bean;

/**
 * surplusTime is the seconds left to pay, counted from startTime, the moment this order was read.
 */
public class ItemOrder {
    private String id;
    private String state;
    private int isMuseum;
    private String movieName;
    private String moviePoster;
    private String place;
    private String hallName;
    private String tickets;
    private String planStartTime;
    /**
     * Kept as text, so a countdown has to parse it. The seconds left at time now are surplusTime
     * minus (now - startTime) / 1000: 900 seconds at read and 60000 ms later leaves 840.
     */
    private String surplusTime;
    /**
     * The initializer runs at construction, so the stamp is when this object was built in this
     * process. An instance built later for the same order gets a later stamp and so counts down
     * from a later moment.
     */
    private long startTime = System.currentTimeMillis();

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public int getIsMuseum() {
        return isMuseum;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public String getPlace() {
        return place;
    }

    public String getHallName() {
        return hallName;
    }

    public String getTickets() {
        return tickets;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
