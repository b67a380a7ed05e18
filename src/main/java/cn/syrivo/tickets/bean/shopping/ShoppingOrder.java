/*
 * A shop order as read from the server: its number, creation time text, status, payment fields and
 * the products bought as ShoppingInfo entries. Only getters exist, so no code here can change a
 * field once it is filled.
 */
package cn.syrivo.tickets.bean.shopping;

import java.util.List;

/**
 * status 1 waits for payment, 2 is paid; price is fen.
 */
public class ShoppingOrder {
    private int id;
    private String orderNo;
    private int price;
    private String crtTime;
    private int status;
    private String payType;
    private String payFactory;
    private List<ShoppingInfo> goodList;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPrice() {
        return price;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public int getStatus() {
        return status;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayFactory() {
        return payFactory;
    }

    public List<ShoppingInfo> getGoodList() {
        return goodList;
    }
}
