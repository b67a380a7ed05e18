package cn.syrivo.tickets.bean.request.show;

/**
 * Request that changes a show order's status (4 cancels it, 6 deletes it).
 */
public class ReqDelOrder {
    private String orderNo;

    /**
     * If unset this stays 0, which is neither cancel (4) nor delete (6).
     */
    private int orderStatus;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
