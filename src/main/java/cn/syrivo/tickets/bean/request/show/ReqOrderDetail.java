package cn.syrivo.tickets.bean.request.show;

/**
 * Request for the details of one show order.
 */
public class ReqOrderDetail {
    /**
     * There is no user or token; the order id alone names the order.
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
