package cn.syrivo.tickets.presenter.shopping;

import cn.syrivo.tickets.bean.shopping.ItemShoppingCart;

import java.util.List;

/**
 * 购物车
 */
public interface IShoppingCartPresenter {
    /**
     * Presenter for the shopping cart; every call needs both the user id and the token.
     */
    void getShoppingCartList(String user, String token);

    /**
     * Removes the listed product ids from the cart in one call.
     */
    void deleteShoppingCartList(String user, String token, List<String> ids);

    /**
     * Adds the given cart item with num as its quantity.
     */
    void addShoppingCart(String user, String token,
                         ItemShoppingCart goodInfo, int num);
}
