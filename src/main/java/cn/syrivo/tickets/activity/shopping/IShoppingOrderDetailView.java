/*
 * Declares callbacks that hand a ShoppingOrder to the implementer, or a message when loading
 * fails.
 */
package cn.syrivo.tickets.activity.shopping;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.shopping.ShoppingOrder;

public interface IShoppingOrderDetailView extends IBaseView {
    void showShoppingOrderDetailView(ShoppingOrder shoppingOrder);

    void onFail(String msg);

}
