package cn.syrivo.tickets.presenter.shopping;

import cn.syrivo.tickets.bean.shopping.ShoppingInfo;

/**
 * 线上商品详情页
 */
public interface IShoppingDetailPresenter {
    /**
     * On success from and num are passed back to the view: from says which action follows
     * the login check (1 cart, 2 add to cart, 3 buy now), num is the quantity (-1 if none).
     */
    void checkUserIsLogin(String userId, String token, int from, int num);

    void getShoppingDetail(int productId);

    void addShoppingCart(String user, String token,
                         ShoppingInfo goodInfo, int num);
}
