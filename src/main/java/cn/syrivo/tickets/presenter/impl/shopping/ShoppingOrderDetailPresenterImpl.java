/*
 * Loads one order's detail for an order detail screen. A progress dialog is shown and the order id
 * is sent as a string parameter through VolleyManager. The callback then hides the dialog and
 * either passes the response data to the view on error code "0" or shows the server's message
 * otherwise.
 */
package cn.syrivo.tickets.presenter.impl.shopping;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.shopping.IShoppingOrderDetailView;
import cn.syrivo.tickets.bean.response.shopping.RepShoppingOrderDetailBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.shopping.IShoppingOrderDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingOrderDetailPresenterImpl implements IShoppingOrderDetailPresenter {
    private IShoppingOrderDetailView view;

    public ShoppingOrderDetailPresenterImpl(IShoppingOrderDetailView view) {
        this.view = view;
    }

    @Override
    public void getShoppingOrderDetail(String orderId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        // The id is passed as given; a null orderId goes into the map as a null value.
        map.put("orderId", orderId);
        VolleyManager.getInstance().request("https://m.shopmall.example/s/getGoodOrderDetail", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                RepShoppingOrderDetailBean bean = JsonUtil.jsonToBean(result, RepShoppingOrderDetailBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showShoppingOrderDetailView(bean.getData());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String error) {
                // The dialog is hidden before reporting a network failure with a fixed message,
                // matching the success path.
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }
}
