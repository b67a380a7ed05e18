/*
 * Declares callbacks that pass two ItemShoppingCart lists in one call, the usable entries and the
 * disabled ones, plus delete, add-product and failure results.
 */
package cn.syrivo.tickets.activity.shopping;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.shopping.ItemShoppingCart;

import java.util.List;

public interface IShoppingCartView extends IBaseView {
    void showShoppingCartView(List<ItemShoppingCart> itemShoppingCartList, List<ItemShoppingCart> itemShoppingCartDisableList);

    void deleteShoppingCartListSuccess(String msg);

    void showAddProductSuccessView();

    void onFail(String msg);

}
