/*
 * Holds one seat's details as plain fields with getters and setters, with no validation or derived
 * values; it implements Serializable so a seat can be passed wherever Java serialization is used.
 */
package cn.syrivo.tickets.bean.server;

import java.io.Serializable;

public class SeatVO implements Serializable {
    private String floorName;
    /**
     * price is kept as a String while priceId, combinePrice and combinePriceId are ints, so any
     * arithmetic on price must parse it first.
     */
    private String price;
    private String rowNo;
    private String seatNo;
    /**
     * seatId and priceId are primitive ints, so an unset id reads as 0 and cannot be told apart
     * from a real 0.
     */
    private int seatId;
    private int priceId;
    /**
     * packageId is a String, unlike the int ids, so here null rather than 0 means unset.
     */
    private String packageId;
    private int combinePrice;
    private int combinePriceId;

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getCombinePrice() {
        return combinePrice;
    }

    public void setCombinePrice(int combinePrice) {
        this.combinePrice = combinePrice;
    }

    public int getCombinePriceId() {
        return combinePriceId;
    }

    public void setCombinePriceId(int combinePriceId) {
        this.combinePriceId = combinePriceId;
    }
}
