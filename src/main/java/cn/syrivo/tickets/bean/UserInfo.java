/*
 * Holds three per-user counters: unpaid orders, coupons and cards.
 */
package cn.syrivo.tickets.bean;

public class UserInfo {

    /**
     * All three counters are ints and read 0 when never set, so a missing value looks the same as
     * an empty one.
     */
    private int unpaidOrderCount;
    private int couponCount;
    private int cardCount;

    public int getUnpaidOrderCount() {
        return unpaidOrderCount;
    }

    public void setUnpaidOrderCount(int unpaidOrderCount) {
        this.unpaidOrderCount = unpaidOrderCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }
}
