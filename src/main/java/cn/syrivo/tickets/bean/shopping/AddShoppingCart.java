/*
 * Builds an add-to-cart line from either a product or an existing cart line, keeping only the
 * product id and the count to add.
 */
package cn.syrivo.tickets.bean.shopping;

/**
 * One line of an add-to-cart request.
 */
public class AddShoppingCart {
    private int productId;
    private int num;

    public void valueOf(ShoppingInfo info, int num) {
        this.productId = info.getId();
        this.num = num;
    }

    public void valueOf(ItemShoppingCart item, int num) {
        this.productId = item.getProductId();
        this.num = num;
    }
}
