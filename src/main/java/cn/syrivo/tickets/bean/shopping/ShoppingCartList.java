/*
 * Splits cart items into two lists, avail and noAvail, each set and read on its own; nothing here
 * fills them or keeps an item out of both, and both start null.
 */
package cn.syrivo.tickets.bean.shopping;

import java.util.List;

public class ShoppingCartList {

    private List<ItemShoppingCart> avail;
    private List<ItemShoppingCart> noAvail;

    public List<ItemShoppingCart> getAvail() {
        return avail;
    }

    public void setAvail(List<ItemShoppingCart> avail) {
        this.avail = avail;
    }

    public List<ItemShoppingCart> getNoAvail() {
        return noAvail;
    }

    public void setNoAvail(List<ItemShoppingCart> noAvail) {
        this.noAvail = noAvail;
    }
}
