package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.SeatInfo;
import cn.syrivo.tickets.bean.SeatTypeInfo;

import java.util.List;

/**
 * Seat map of a plan (session): hall, prices and the seats, on one floor or several.
 */
public class RepSeatBean extends BaseBean {
    private String planId;

    /**
     * Date, weekday and time separated by spaces.
     */
    private String showTime;

    /**
     * Hall name.
     */
    private String name;

    private String activityName;

    /**
     * Activity price per ticket; 0 when there is none.
     */
    private double selfPrice;

    /**
     * Tickets left at the activity price.
     */
    private int availableCount;

    /**
     * Price per ticket.
     */
    private double price;

    /**
     * Service fee per ticket.
     */
    private double serviceFee;

    private int isCheap;

    /**
     * Seats of a one-floor hall.
     */
    private List<SeatInfo> seatList;

    private List<SeatTypeInfo> seatTypeList;

    /**
     * Whether the hall has several floors.
     */
    private boolean multiLayer;

    /**
     * Seats of each floor of a hall with several floors.
     */
    private List<List<SeatInfo>> seatLists;

    private List<String> floorNames;

    public String getPlanId() {
        return planId;
    }

    /**
     * Split on spaces for date, weekday and time, in that order.
     */
    public String getShowTime() {
        return showTime;
    }

    public String getName() {
        return name;
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * 0 means there is no activity price, so check it before preferring it to getPrice().
     */
    public double getSelfPrice() {
        return selfPrice;
    }

    /**
     * Only meaningful when getSelfPrice() is above 0.
     */
    public int getAvailableCount() {
        return availableCount;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Per ticket, so 2 seats at a fee of 2.0 add 4.0.
     */
    public double getServiceFee() {
        return serviceFee;
    }

    public int getIsCheap() {
        return isCheap;
    }

    public List<SeatInfo> getSeatList() {
        return seatList;
    }

    public List<SeatTypeInfo> getSeatTypeList() {
        return seatTypeList;
    }

    /**
     * When false read seatList; when true read seatLists and floorNames, one entry per floor.
     */
    public boolean isMultiLayer() {
        return multiLayer;
    }

    public List<List<SeatInfo>> getSeatLists() {
        return seatLists;
    }

    public List<String> getFloorNames() {
        return floorNames;
    }
}
