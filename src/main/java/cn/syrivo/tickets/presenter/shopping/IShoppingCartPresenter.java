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
    void getShoppingCartList(String userId, String token);

    /**
     * Removes the listed product ids from the cart in one call.
     */
    void deleteShoppingCartList(String userId, String token, List<String> productIdList);

    /**
     * The action int says what to do with the given cart item.
     */
    void addShoppingCart(String userId, String token,
                         ItemShoppingCart mItemShoppingCart, int action);
}
