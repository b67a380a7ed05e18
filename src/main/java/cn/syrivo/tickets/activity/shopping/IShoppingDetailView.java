/*
 * Declares callbacks for a shopping detail: a ShoppingInfo, a product added, login check outcomes
 * and a failure message.
 */
package cn.syrivo.tickets.activity.shopping;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;

public interface IShoppingDetailView extends IBaseView {
    void showShoppingDetailView(ShoppingInfo shoppingInfo);

    void showAddProductSuccessView();

    /**
     * A successful login check hands over two ints, txCoin and type, while the failing check
     * carries nothing.
     */
    void checkUserIsLoginedSuccess(int txCoin, int type);

    void checkUserIsLoginedFail();

    void onFail(String msg);

}
