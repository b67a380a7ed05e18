/*
 * A show order as listed: id, product name, picture, time and place as strings, and total price,
 * quantity and order status as ints. Only getters exist, so each entry stays as it was read.
 */
package cn.syrivo.tickets.bean.show;

public class ItemSimpleShowOrder {
    private String orderId;
    private String productName;
    private String productPicture;
    private String productTime;
    private String playAddress;
    private int totalPrice;
    private int quantity;
    private int orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public String getProductTime() {
        return productTime;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}
