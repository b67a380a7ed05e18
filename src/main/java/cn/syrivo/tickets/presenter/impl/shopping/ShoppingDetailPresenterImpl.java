/*
 * Backs a product detail screen: it checks login before an action, loads one product's detail by
 * id, and adds that product to the cart with a quantity. The login check carries from and num
 * through the asynchronous call untouched and hands them back on success, so the view gets back
 * the values it started with. Every call shows a progress dialog that both callbacks hide, and
 * error code "0" marks success.
 */
package cn.syrivo.tickets.presenter.impl.shopping;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.shopping.IShoppingDetailView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqCheckUserLogin;
import cn.syrivo.tickets.bean.request.shopping.ReqAddShoppingCart;
import cn.syrivo.tickets.bean.response.shopping.RepShoppingDetailBean;
import cn.syrivo.tickets.bean.shopping.AddShoppingCart;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.shopping.IShoppingDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingDetailPresenterImpl implements IShoppingDetailPresenter {
    private IShoppingDetailView view;

    public ShoppingDetailPresenterImpl(IShoppingDetailView view) {
        this.view = view;
    }

    @Override
    public void checkUserIsLogin(String userId, String token,final int from,final int num) {
        view.showProgressDialog("");
        ReqCheckUserLogin req = new ReqCheckUserLogin();
        req.setUser(userId);
        req.setToken(token);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shopmall.example/s/product/checkUserIsLogined", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(result, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // from and num are returned exactly as passed; a failed login code calls
                    // checkUserIsLoginedFail without them.
                    view.checkUserIsLoginedSuccess(from,num);
                } else {
                    view.checkUserIsLoginedFail();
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
    public void getShoppingDetail(final int productId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        // The numeric id is sent as a string parameter, e.g. 42 becomes "42".
        map.put("id", productId + "");
        VolleyManager.getInstance().request("https://m.shopmall.example/s/getGoodDetail", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                RepShoppingDetailBean bean = JsonUtil.jsonToBean(result, RepShoppingDetailBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // Only the data part of the response reaches the view; on other codes the
                    // server's errorMsg is shown instead.
                    view.showShoppingDetailView(bean.getData());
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
    public void addShoppingCart(String user, String token, ShoppingInfo goodInfo,int num) {
        view.showProgressDialog("");
        ReqAddShoppingCart req = new ReqAddShoppingCart();
        req.setUserId(user);
        req.setToken(token);
        List<AddShoppingCart> list = new ArrayList<>();
        AddShoppingCart addShoppingCart = new AddShoppingCart();
        // Same request shape as the cart screen's add, but the entry is filled from a ShoppingInfo
        // instead of a cart item, through a valueOf overload taking that type.
        addShoppingCart.valueOf(goodInfo,num);
        // A one-element list, since the add endpoint expects a list of entries.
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
                // Network failures replace the callback's error text with a fixed message.
                view.onFail("网络出现故障了");
            }
        });
    }
}
