package cn.syrivo.tickets.bean;

import java.io.Serializable;

/**
 * One seat: row and col are the printed row and seat numbers, gRow and gCol its place in the
 * grid; type "1-1"/"2-1" marks the left and right seat of a couple seat; price is yuan.
 */
public class SeatInfo implements Serializable {
    private String id;
    private String row;
    private String col;
    private int gRow;
    private int gCol;
    private String type;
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

    public void setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
    }
}
