/*
 * Serializable pairing of one ticket, identified by seatNo, with the price still to pay and the
 * list of coupons applied to it.
 */
package cn.syrivo.tickets.bean;

import java.io.Serializable;
import java.util.List;

public class SeatCoupon implements Serializable {
    /**
     * 票的唯一标识
     */
    private String seatNo;

    /**
     * priceToPay is a string, so it has to be parsed before any arithmetic on it.
     */
    private String priceToPay;
    /**
     * 该票对应的优惠列表
     */
    private List<SimpleCoupon> couponList;

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getPriceToPay() {
        return priceToPay;
    }

    public void setPriceToPay(String priceToPay) {
        this.priceToPay = priceToPay;
    }

    /**
     * Returns the stored list reference, so edits through it change this ticket's coupon list.
     */
    public List<SimpleCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<SimpleCoupon> couponList) {
        this.couponList = couponList;
    }
}
