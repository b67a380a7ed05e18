/*
 * A product as read from the server, with getters only. PayShoppingInfo.valueOf takes its id,
 * name, imgFront, goodsText, salePrice and type, and AddShoppingCart.valueOf takes its id. In
 * both, the count to buy is passed beside the product rather than read from its num.
 */
package cn.syrivo.tickets.bean.shopping;

/**
 * A product. Prices are fen; store is the stock left; type 2 is a product sent by post.
 */
public class ShoppingInfo {
    private int id;
    private String name;
    private String imgFront;
    private String goodsText;
    private String desc;
    private String imageDetail;
    private int salePrice;
    private int store;
    private int num;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgFront() {
        return imgFront;
    }

    public String getGoodsText() {
        return goodsText;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getStore() {
        return store;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }
}
