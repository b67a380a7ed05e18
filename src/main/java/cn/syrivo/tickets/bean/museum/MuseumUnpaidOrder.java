/*
 * Pairs the int unpaidOrder with an order number as two plain fields with no logic; unpaidOrder
 * reads 0 until it is set.
 */
package cn.syrivo.tickets.bean.museum;

public class MuseumUnpaidOrder {
    private int unpaidOrder;
    private String orderNo;

    public int getUnpaidOrder() {
        return unpaidOrder;
    }

    public void setUnpaidOrder(int unpaidOrder) {
        this.unpaidOrder = unpaidOrder;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
