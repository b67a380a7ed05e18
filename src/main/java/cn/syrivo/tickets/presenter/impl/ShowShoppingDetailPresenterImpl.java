/*
 * Fetches the details of one show product by its id and passes the parsed reply to the detail
 * view. The progress dialog shown before the request is hidden first in both callbacks; an error
 * code of "0" means success, any other code shows the server's message, and a network failure
 * shows a fixed text.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IShowShoppingDetailView;
import cn.syrivo.tickets.bean.response.show.RepShowShoppingDetailBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.ipresenter.IShowShoppingDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowShoppingDetailPresenterImpl implements IShowShoppingDetailPresenter {
    private IShowShoppingDetailView view;

    public ShowShoppingDetailPresenterImpl(IShowShoppingDetailView view) {
        this.view = view;
    }

    @Override
    public void getShowShoppingDetail(String productid) {
        view.showProgressDialog("");
        Map<String, String> request = new HashMap<>();
        request.put("productId", productid);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getPlayDetail", request, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepShowShoppingDetailBean bean = JsonUtil.jsonToBean(jsonObject, RepShowShoppingDetailBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The whole response bean is handed over, not only a data field, so the view
                    // reads the details from it directly.
                    view.showShoppingDetail(bean);
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state,String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }
}
