/*
 * Holds one cart line as read from the server; only num and selected have setters, so they are the
 * only fields the app changes after loading, while PayShoppingInfo.valueOf copies the rest into an
 * order line.
 */
package cn.syrivo.tickets.bean.shopping;

/**
 * A cart line; productPrice is fen, type 2 a product sent by post.
 */
public class ItemShoppingCart {
    private int productId;
    private String productName;
    private String productImg;
    private String productType;
    private int productPrice;
    private int num;
    private int type;
    private String noAvailReason;
    private boolean selected;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductType() {
        return productType;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public int getNum() {
        return num;
    }

    /**
     * No bound is kept here: zero, a negative count or a count above the stock is stored as given.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public String getNoAvailReason() {
        return noAvailReason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
