/*
 * Drives the show order detail screen through the same request-and-callback pattern as the
 * confirmation presenter. It loads an order, cancels or deletes it, fetches payment info for an
 * existing order, and queries exchange points and pay types. Each method shows a progress dialog
 * and posts a serialized request bean via VolleyManager. The callback hides the dialog and then
 * calls either a specific IShowOrderDetailView method when errorCode is "0" or view.onFail
 * otherwise. Apart from the view reference held from construction, no state is kept between calls.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IShowOrderDetailView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqPayType;
import cn.syrivo.tickets.bean.request.show.RepGetOpenExchangePoint;
import cn.syrivo.tickets.bean.request.show.ReqDelOrder;
import cn.syrivo.tickets.bean.request.show.ReqOrderDetail;
import cn.syrivo.tickets.bean.request.show.ReqShowCreateOrder;
import cn.syrivo.tickets.bean.response.RepPayInfoBean;
import cn.syrivo.tickets.bean.response.RepShowPayTypeBean;
import cn.syrivo.tickets.bean.response.show.RepOpenExchangePointBean;
import cn.syrivo.tickets.bean.response.show.RepShowOrderDetailBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.show.IShowOrderDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class ShowOrderDetailPresenterImpl implements IShowOrderDetailPresenter {

    /**
     * The only state; every callback reports back through it.
     */
    private IShowOrderDetailView view;

    public ShowOrderDetailPresenterImpl(IShowOrderDetailView view) {
        this.view = view;
    }

    @Override
    public void cancelShowOrder(String orderNo) {
        view.showProgressDialog("");
        ReqDelOrder req = new ReqDelOrder();
        req.setOrderNo(orderNo);
        // Cancel and delete share one endpoint and one request type. The order status value sent,
        // 4 here and 6 in deleteShowOrder, is what tells the server which operation is wanted.
        req.setOrderStatus(4);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/cancelTheatreOrder", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                // Only the base errorCode and errorMsg are read, because a successful cancel
                // carries no payload the view needs.
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showCancelShowOrderSuccess();
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void deleteShowOrder(String orderNo) {
        view.showProgressDialog("");
        ReqDelOrder req = new ReqDelOrder();
        req.setOrderNo(orderNo);
        // Same endpoint and request as cancelShowOrder except for the status value 6 and the
        // success callback, showDeleteShowOrderSuccess.
        req.setOrderStatus(6);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/cancelTheatreOrder", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showDeleteShowOrderSuccess();
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getPayInfo(String orderId, String payType, String bankType) {
        view.showProgressDialog("");
        // Payment info for an existing order is obtained by posting a create-order request that
        // carries only the order number, the pay type and the source "app" to the same endpoint
        // that createOrder uses on the confirmation screen.
        ReqShowCreateOrder req = new ReqShowCreateOrder();
        req.setOrderNo(orderId);
        req.setPayType(payType);
        req.setSource("app");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/newCreateTheatresOrder", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepPayInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepPayInfoBean.class);
                // The reply is parsed as RepPayInfoBean, the same type as a fresh order, and its
                // data goes to showPayInfo.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showPayInfo(bean.getData());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getOrderDetail(String orderId) {
        view.showProgressDialog("");
        ReqOrderDetail req = new ReqOrderDetail();
        req.setOrderId(orderId);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/getOrderDetail", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepShowOrderDetailBean bean = JsonUtil.jsonToBean(jsonObject, RepShowOrderDetailBean.class);
                // The order data is handed over unchecked on success, so showShowOrderDetailView
                // may receive null if the reply lacks it.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showShowOrderDetailView(bean.getData());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getOpenExchangePoint(int productId) {
        view.showProgressDialog("");
        RepGetOpenExchangePoint req = new RepGetOpenExchangePoint();
        req.setProductId(productId);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/getOpenExchangePoint", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepOpenExchangePointBean bean = JsonUtil.jsonToBean(jsonObject, RepOpenExchangePointBean.class);
                // "404" means no exchange point is open for the product and becomes a null
                // argument rather than an error. Only codes other than "0" and "404" reach onFail.
                if (TextUtils.equals(bean.getErrorCode(), "404")) {
                    view.showOpenExchangePoint(null);
                } else if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showOpenExchangePoint(bean.getData());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getTheatrePayType(String user, String token, String system, String payFactory) {
        view.showProgressDialog("");
        ReqPayType req = new ReqPayType();
        req.setUserId(user);
        req.setToken(token);
        // Optional fields: an empty or null system or payFactory is simply not set on the request.
        if (!TextUtils.isEmpty(system)) {
            req.setSystem(system);
        }
        if (!TextUtils.isEmpty(payFactory)) {
            req.setPayFactory(payFactory);
        }
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/getTheatrePayTypeList", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepShowPayTypeBean bean = JsonUtil.jsonToBean(jsonObject, RepShowPayTypeBean.class);
                // Like the other handlers, this uses the null-safe TextUtils.equals, so a response
                // without an errorCode reaches onFail.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A missing data object or an empty pay-type list on a "0" reply falls back to
                    // the generic failure text, so showPayTypeView gets a non-empty list.
                    if (bean.getData() != null && bean.getData().getPayTypeList().size() != 0) {
                        view.showPayTypeView(bean.getData().getPayTypeList());
                    } else {
                        view.onFail("网络出现故障了");
                    }
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // The transport state and errorMsg are discarded in favour of the fixed message,
                // matching every other failure callback in both presenters.
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

}
