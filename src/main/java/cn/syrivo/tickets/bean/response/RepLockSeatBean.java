package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.SeatCoupon;
import cn.syrivo.tickets.bean.SeatInfo;

import java.util.List;

/**
 * Reply to locking seats: the new movie order with its prices and counts. It is handed to the pay
 * screen as a Serializable extra.
 */
public class RepLockSeatBean extends BaseBean {
    /**
     * Order id.
     */
    private String id;

    private String planId;

    private String cinemaName;

    private String movieName;

    private String hallName;

    /**
     * The seats, as text.
     */
    private String ticket;

    private String phone;

    private String planStartTime;

    /**
     * Amount to pay for the order.
     */
    private double needToPay;

    /**
     * Number of tickets.
     */
    private int normalCount;

    /**
     * Service fee per ticket.
     */
    private double serviceFee;

    /**
     * Whether the tickets are bought through Taopiaopiao, which adds a platform fee.
     */
    private boolean taopiaopiao;

    /**
     * Platform fee per ticket.
     */
    private int platfromServiceFee;

    /**
     * Tickets left at an activity price; 0 or -2 when there are none, negative when the order has
     * no activity.
     */
    private int activeCount;

    /**
     * Coupons the user can use on the order.
     */
    private int couponCount;

    /**
     * Seconds left to pay; 0 when no count-down is shown.
     */
    private int surplusTime;

    private String agreementContent;

    private String agreementName;

    private String agreementUrl;

    /**
     * The locked seats with their prices; null when the order has none per seat.
     */
    private List<SeatInfo> seatPriceList;

    /**
     * Ticket price as text.
     */
    private String showPrice;

    /**
     * Coupons per seat.
     */
    private List<SeatCoupon> seatCounponlist;

    public String getId() {
        return id;
    }

    public String getPlanId() {
        return planId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getHallName() {
        return hallName;
    }

    public String getTicket() {
        return ticket;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public double getNeedToPay() {
        return needToPay;
    }

    public int getNormalCount() {
        return normalCount;
    }

    /**
     * Per ticket, so with normalCount 2 and a fee of 3.0 the order carries 6.0 in service fees.
     */
    public double getServiceFee() {
        return serviceFee;
    }

    public boolean isTaopiaopiao() {
        return taopiaopiao;
    }

    /**
     * Whole units, unlike the double serviceFee, and it applies only when isTaopiaopiao() is true.
     */
    public int getPlatfromServiceFee() {
        return platfromServiceFee;
    }

    /**
     * Both 0 and -2 mean no activity tickets are left, so test with <= 0 rather than == 0.
     */
    public int getActiveCount() {
        return activeCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    /**
     * Seconds, not milliseconds: 900 is a 15 minute count-down, or 900000 for a millisecond timer.
     */
    public int getSurplusTime() {
        return surplusTime;
    }

    public String getAgreementContent() {
        return agreementContent;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    /**
     * SeatInfo and SeatCoupon must stay Serializable, or putting this bean in the pay screen extra
     * fails at run time.
     */
    public List<SeatInfo> getSeatPriceList() {
        return seatPriceList;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public List<SeatCoupon> getSeatCounponlist() {
        return seatCounponlist;
    }
}
