/*
 * Paged shopping list with no arguments, plus channel id and login check.
 */
package cn.syrivo.tickets.presenter.shopping;

public interface IOnlineShoppingPresenter {
    void getFirstPageShoppingList();

    void getNextPageShoppingList();

    void getChannelId(String method);

    void checkUserIsLogin(String user, String token);
}
