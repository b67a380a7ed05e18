package cn.syrivo.tickets.presenter.shopping;

import cn.syrivo.tickets.bean.shopping.ShoppingInfo;

/**
 * 线上商品详情页
 */
public interface IShoppingDetailPresenter {
    /**
     * The check type int says which action follows the login check for this venue.
     */
    void checkUserIsLogin(String token, String userId, int venueId, int checkType);

    void getShoppingDetail(int venueId);

    void addShoppingCart(String userId, String token,
                         ShoppingInfo shoppingInfo, int action);
}
