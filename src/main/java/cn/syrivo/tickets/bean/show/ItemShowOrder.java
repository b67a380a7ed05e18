package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

/**
 * totalPrice is fen; surplusTime the seconds left to pay.
 */
public class ItemShowOrder implements Serializable {
    private String orderId;
    private int totalPrice;
    /**
     * Seconds: 125 is 2 min 5 s. CountdownView wants milliseconds, so multiply by 1000.
     */
    private int surplusTime;

    public String getOrderId() {
        return orderId;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getSurplusTime() {
        return surplusTime;
    }
}
