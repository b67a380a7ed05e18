/*
 * Holds one line of the order being confirmed, filled by one of two valueOf methods: from a cart
 * line, or from a product with a chosen count. Both set the product fields and type the same way,
 * and neither touches delayPrice or cardNo, which only a card-extension line sets through its
 * setters. Serializable, so a list of lines can be written whole.
 */
package cn.syrivo.tickets.bean.shopping;

import java.io.Serializable;

/**
 * A line of the order to confirm: a product (type 2 needs a receive address), or a card whose
 * validity is extended (cardNo and delayPrice). Prices are fen.
 */
public class PayShoppingInfo implements Serializable {
    private int productId;
    private String productName;
    private String productImg;
    private String productType;
    private int productPrice;
    private int num;
    private int type;
    /**
     * Price of the validity extension in fen; stays 0 unless setDelayPrice is called, since
     * neither valueOf fills it.
     */
    private int delayPrice;
    private String cardNo;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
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

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public int getDelayPrice() {
        return delayPrice;
    }

    public void setDelayPrice(int delayPrice) {
        this.delayPrice = delayPrice;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Copies the cart line field by field, count included, so a later change to the cart line's
     * num does not reach this line.
     */
    public void valueOf(ItemShoppingCart item) {
        productId = item.getProductId();
        productName = item.getProductName();
        productImg = item.getProductImg();
        productType = item.getProductType();
        productPrice = item.getProductPrice();
        num = item.getNum();
        type = item.getType();
    }

    /**
     * Maps product names onto line names: imgFront becomes productImg, goodsText becomes
     * productType, salePrice becomes productPrice. For example, salePrice 1990 with num 2 gives
     * productPrice 1990 and num 2, so the unit price stays apart from the count.
     */
    public void valueOf(ShoppingInfo info, int num) {
        productId = info.getId();
        productName = info.getName();
        productImg = info.getImgFront();
        productType = info.getGoodsText();
        productPrice = info.getSalePrice();
        this.num = num;
        type = info.getType();
    }
}
