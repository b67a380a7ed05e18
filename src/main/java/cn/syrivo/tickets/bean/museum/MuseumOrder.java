/*
 * Read-only, Serializable record of a venue ticket order. It holds the order number, attraction
 * id, ticket name, count, visit day and entry time, mobile, card types and int prices. It has no
 * setters.
 */
package cn.syrivo.tickets.bean.museum;

import java.io.Serializable;

/**
 * Prices are fen; surplusTime is the seconds left to pay.
 */
public class MuseumOrder implements Serializable {
    private String orderNo;
    private String attractionsId;
    private String ticketName;
    private int count;
    private String day;
    private String enterTime;
    private String mobile;
    /**
     * Int fen avoids fractions: 4550 fen is 45.50 yuan, so a value is divided by 100 to show yuan.
     */
    private int ticketPrice;
    private int totalPrice;
    /**
     * An int flag that reads 0 when absent.
     */
    private int needRealName;
    /**
     * An int count of seconds, unlike ItemOrder, which keeps its surplusTime as text alongside a
     * local start stamp.
     */
    private int surplusTime;
    private String cardTypes;

    public String getOrderNo() {
        return orderNo;
    }

    public String getAttractionsId() {
        return attractionsId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public int getCount() {
        return count;
    }

    public String getDay() {
        return day;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getMobile() {
        return mobile;
    }

    public int getTicketPrice() {
        return ticketPrice;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getNeedRealName() {
        return needRealName;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public String getCardTypes() {
        return cardTypes;
    }
}
