/*
 * Handles a shopping cart screen's three server calls: loading the cart, removing items by id, and
 * adding one product with a quantity. Each method shows a progress dialog, builds a request bean
 * carrying the user id and token, serialises it to JSON with JsonUtil and sends it through
 * VolleyManager. Both callbacks hide the dialog before reporting, so it does not stay open after a
 * response or network failure. Error code "0" is success, and any other code forwards the server's
 * errorMsg to onFail.
 */
package cn.syrivo.tickets.presenter.impl.shopping;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.shopping.IShoppingCartView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqUserInfo;
import cn.syrivo.tickets.bean.request.shopping.ReqAddShoppingCart;
import cn.syrivo.tickets.bean.request.shopping.ReqDelShoppingCart;
import cn.syrivo.tickets.bean.response.shopping.RepShoppingCartBean;
import cn.syrivo.tickets.bean.shopping.AddShoppingCart;
import cn.syrivo.tickets.bean.shopping.ItemShoppingCart;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.shopping.IShoppingCartPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShoppingCartPresenterImpl implements IShoppingCartPresenter {
    private IShoppingCartView view;

    public ShoppingCartPresenterImpl(IShoppingCartView view) {
        this.view = view;
    }

    @Override
    public void getShoppingCartList(String user,String token) {
        view.showProgressDialog("");
        ReqUserInfo req = new ReqUserInfo();
        req.setUserId(user);
        req.setToken(token);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shopmall.example/s/shoppingCart/getList", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                RepShoppingCartBean bean = JsonUtil.jsonToBean(result, RepShoppingCartBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The response splits the cart into available and unavailable items, which the
                    // view receives as two separate lists.
                    view.showShoppingCartView(bean.getData().getAvail(),bean.getData().getNoAvail());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String error) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void deleteShoppingCartList(String user, String token, List<String> ids) {
        view.showProgressDialog("");
        ReqDelShoppingCart req = new ReqDelShoppingCart();
        req.setUserId(user);
        req.setToken(token);
        // All ids are sent in a single request, producing one success or failure for the whole
        // batch.
        req.setList(ids);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shopmall.example/s/shoppingCart/removeProduct", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(result, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // On success the server's errorMsg is passed along as the text to show.
                    view.deleteShoppingCartListSuccess(bean.getErrorMsg());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String error) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void addShoppingCart(String user, String token, ItemShoppingCart goodInfo,int num) {
        view.showProgressDialog("");
        ReqAddShoppingCart req = new ReqAddShoppingCart();
        req.setUserId(user);
        req.setToken(token);
        // The add endpoint takes a list, so the single product is wrapped in a one-element list.
        List<AddShoppingCart> list = new ArrayList<>();
        AddShoppingCart addShoppingCart = new AddShoppingCart();
        // valueOf fills this entry from the cart item and the chosen quantity num.
        addShoppingCart.valueOf(goodInfo,num);
        list.add(addShoppingCart);
        req.setList(list);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shopmall.example/s/shoppingCart/addProduct", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(result, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showAddProductSuccessView();
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String error) {
                view.hideProgressDialog();
                // A fixed network-failure message replaces the callback's own error text, which is
                // not shown.
                view.onFail("网络出现故障了");
            }
        });
    }
}
