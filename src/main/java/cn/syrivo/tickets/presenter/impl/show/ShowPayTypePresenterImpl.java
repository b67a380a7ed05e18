/*
 * Loads the payment options for a show order and submits the chosen payment, both through the
 * shared VolleyManager singleton. Each method shows a progress dialog on the view, and its
 * callback hides it again. On a reply, JsonUtil turns the JSON into a response bean. Error code
 * "0" sends the bean's data to the view, and any other code passes the server's message to
 * view.onFail. A transport failure shows a fixed network-failure text instead.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IShowPayTypeView;
import cn.syrivo.tickets.bean.request.ReqPayType;
import cn.syrivo.tickets.bean.response.RepShowPayTypeBean;
import cn.syrivo.tickets.bean.response.show.ReqShowPayDataBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IShowPayTypePresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc:话剧支付方式
 */

public class ShowPayTypePresenterImpl implements IShowPayTypePresenter {
    /**
     * The view this presenter drives. It is set once in the constructor and is called from every
     * network callback.
     */
    private IShowPayTypeView view;

    public ShowPayTypePresenterImpl(IShowPayTypeView view) {
        this.view = view;
    }

    /**
     * Sends order, payType and bankType as a string map. On success the view receives the payment
     * data from the reply, not the request values.
     */
    @Override
    public void theatrePay(String order, String payType, String bankType) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("order", order);
        map.put("payType", payType);
        map.put("bankType", bankType);
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/theatrePay", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                ReqShowPayDataBean showPayDataBean = JsonUtil.jsonToBean(jsonObject, ReqShowPayDataBean.class);
                if (TextUtils.equals(showPayDataBean.getErrorCode(), "0")) {
                    view.showPayInfoView(showPayDataBean.getData());
                } else {
                    view.onFail(showPayDataBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // The transport layer's state and errorMsg are ignored, so the user always sees
                // the same failure text.
                view.onFail("网络出现故障了");
            }
        });
    }


    /**
     * Builds a ReqPayType bean and posts it as a JSON body, while theatrePay sends a string map.
     * system and payFactory are set only when non-empty, so an empty or null argument leaves that
     * field at the bean's default.
     */
    @Override
    public void getTheatrePayType(String user, String token, String system, String payFactory) {
        view.showProgressDialog("");
        ReqPayType reqPayType = new ReqPayType();
        reqPayType.setUserId(user);
        reqPayType.setToken(token);
        if (!TextUtils.isEmpty(system)) {
            reqPayType.setSystem(system);
        }
        if (!TextUtils.isEmpty(payFactory)) {
            reqPayType.setPayFactory(payFactory);
        }
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqPayType);
        // This request uses BaseCallBack rather than CallBack, but both overrides are handled the
        // same way as in theatrePay.
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/getTheatrePayTypeList", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepShowPayTypeBean payTypeBean = JsonUtil.jsonToBean(jsonObject, RepShowPayTypeBean.class);
                // Like the other checks here, this uses the null-safe TextUtils.equals, so a
                // missing error code counts as a failure.
                if (TextUtils.equals(payTypeBean.getErrorCode(), "0")) {
                    // A success code with no data or an empty pay-type list is reported as the
                    // generic network failure, so showPayTypeView only ever receives a non-empty
                    // list.
                    if (payTypeBean.getData() == null || payTypeBean.getData().getPayTypeList().size() == 0) {
                        view.onFail("网络出现故障了");
                    } else {
                        view.showPayTypeView(payTypeBean.getData().getPayTypeList());
                    }
                } else {
                    view.onFail(payTypeBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }


}
