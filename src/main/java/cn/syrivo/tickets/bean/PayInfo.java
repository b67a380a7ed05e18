/*
 * Payment breakdown for one order: total, seat price, service and platform fees, card fee,
 * discount, card number, amount actually paid, ticket count and the coupon codes used.
 */
package cn.syrivo.tickets.bean;

public class PayInfo {
    /**
     * Every money amount is held as a string, so each must be parsed before sums such as total
     * minus discount can be checked; this class does no arithmetic.
     */
    private String orderTotalFee;
    private String seatPrice;
    private String serviceFee;
    /**
     * The accessor names keep the platfrom spelling, getPlatfromServiceFee and
     * setPlatfromServiceFee.
     */
    private String platfromServiceFee;

    private String cardFee;
    private String discountPrice;
    //卡号
    private String cardNo;

    private String realPayFee;

    /**
     * count is the only numeric field and reads 0 when never set.
     */
    private int count;

    /**
     * coupons is a plain array; the getter hands back the same array, so writes to its elements
     * change this object.
     */
    private String[] coupons;

    public String getRealPayFee() {
        return realPayFee;
    }

    public void setRealPayFee(String realPayFee) {
        this.realPayFee = realPayFee;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSeatPrice() {
        return seatPrice;
    }

    public void setSeatPrice(String seatPrice) {
        this.seatPrice = seatPrice;
    }

    public String getOrderTotalFee() {
        return orderTotalFee;
    }

    public void setOrderTotalFee(String orderTotalFee) {
        this.orderTotalFee = orderTotalFee;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getCardFee() {
        return cardFee;
    }

    public void setCardFee(String cardFee) {
        this.cardFee = cardFee;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Returns the stored array without copying, so a caller holding it sees later changes to its
     * elements.
     */
    public String[] getCoupons() {
        return coupons;
    }

    public void setCoupons(String[] coupons) {
        this.coupons = coupons;
    }

    public String getPlatfromServiceFee() {
        return platfromServiceFee;
    }

    public void setPlatfromServiceFee(String platfromServiceFee) {
        this.platfromServiceFee = platfromServiceFee;
    }
}
