package cn.syrivo.tickets.bean;

import java.io.Serializable;

/**
 * One seat: row and col are the printed row and seat numbers, gRow and gCol its place in the
 * grid (same row, neighbouring gCol = seats side by side); price is yuan.
 * type is "kind-state" or "kind-0-area": kind 0 normal, 1/2 left/right half of a couple seat,
 * 3 and 4 other single seats, 5 a double-wide seat; state 1 free, 2 sold, 3 locked by an order;
 * "kind-0-area" a free seat of price area 1..4 (e.g. "0-0-1"). So "1-1"/"2-1" is a free couple
 * seat's left/right half. A type without "-" (e.g. "1") is a place that is no seat.
 */
public class SeatInfo implements Serializable {
    private String id;
    private String row;
    private String col;
    private int gRow;
    /**
     * row and col are labels; use gRow and gCol for neighbours. For example, a "1-1" left half at
     * gCol 7 pairs with the "2-1" right half at gCol 8.
     */
    private int gCol;
    private String type;
    /**
     * Yuan as a string, so parse it before summing the chosen seats.
     */
    private String price;
    private int floorIndex;

    public String getId() {
        return id;
    }

    public String getRow() {
        return row;
    }

    public String getCol() {
        return col;
    }

    public int getgRow() {
        return gRow;
    }

    public int getgCol() {
        return gCol;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public int getFloorIndex() {
        return floorIndex;
    }

    /**
     * The app stores the seat's floor here, since it has a setter.
     */
    public void setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
    }
}
