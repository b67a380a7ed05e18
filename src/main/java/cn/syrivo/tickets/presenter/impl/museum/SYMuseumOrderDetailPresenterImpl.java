/*
 * Loads the details of one finished attraction order for the order-detail screen. getOrderInfo
 * packs user id, token and order number into a ReqOrderInfo and posts it via VolleyManager. In the
 * callback it closes the progress dialog it opened, then shows the data or the error.
 */
package cn.syrivo.tickets.presenter.impl.museum;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.museum.ISYMuseumOrderDetailView;
import cn.syrivo.tickets.bean.request.ReqOrderInfo;
import cn.syrivo.tickets.bean.response.museum.RepVenueOrderInfoBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.museum.ISYMuseumOrderDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class SYMuseumOrderDetailPresenterImpl implements ISYMuseumOrderDetailPresenter {

    private ISYMuseumOrderDetailView view;

    public SYMuseumOrderDetailPresenterImpl(ISYMuseumOrderDetailView view) {
        this.view = view;
    }

    @Override
    public void getOrderInfo(String userId, String token, String orderNo) {
        view.showProgressDialog("");
        ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
        reqOrderInfo.setOrderNo(orderNo);
        reqOrderInfo.setToken(token);
        reqOrderInfo.setUserId(userId);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqOrderInfo);

        VolleyManager.getInstance().request("https://m.tickets-app.example/s/attractions/finishOrderInfo", jsonObject, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepVenueOrderInfoBean repVenueOrderInfoBean = JsonUtil.jsonToBean(jsonObject, RepVenueOrderInfoBean.class);
                // Data is shown only for an error code of "0"; any other code, including a missing
                // one, shows the server's message instead.
                if (TextUtils.equals(repVenueOrderInfoBean.getErrorCode(), "0")) {
                    view.showOrderDetail(repVenueOrderInfoBean.getData());
                } else {
                    view.onFail(repVenueOrderInfoBean.getErrorMsg());
                }

            }

            @Override
            public void onFail(int errorState, String errorMsg) {
                view.hideProgressDialog();
                // A transport failure shows a fixed network-error message, not the errorMsg handed
                // to this callback.
                view.onFail("网络出现故障了");
            }
        });
    }

}
