package cn.syrivo.tickets.bean.request.shopping;

import java.util.List;

/**
 * Request that takes products out of the user's shopping cart.
 */
public class ReqDelShoppingCart {
    private String userId;

    private String token;

    /**
     * Ids of the cart entries to remove.
     */
    private List<String> list;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Ids of every cart entry to remove, sent together in one request.
     */
    public void setList(List<String> list) {
        this.list = list;
    }
}
