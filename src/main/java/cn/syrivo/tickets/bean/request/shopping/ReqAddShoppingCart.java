/*
 * Pairs the user and token with the cart entries to add; setList keeps the caller's own list, so
 * later changes to that list change this request too.
 */
package cn.syrivo.tickets.bean.request.shopping;

import cn.syrivo.tickets.bean.shopping.AddShoppingCart;

import java.util.List;

/**
 * Request that puts products into the user's shopping cart.
 */
public class ReqAddShoppingCart {
    private String userId;

    private String token;

    private List<AddShoppingCart> list;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setList(List<AddShoppingCart> list) {
        this.list = list;
    }
}
