/*
 * Drives the attraction booking flow: loading ticket info, checking login and unpaid orders,
 * creating an order and cancelling one. Every method follows the same steps. It shows a progress
 * dialog, builds a request bean, converts it with JsonUtil and posts it through VolleyManager. In
 * the callback it hides the dialog before acting on the reply. A reply counts as success only when
 * its error code equals "0"; otherwise the server's message usually goes to view.onFail. A
 * transport failure sends a fixed network-error message. The presenter keeps no state besides the
 * view.
 */
package cn.syrivo.tickets.presenter.impl.museum;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.museum.ISYMuseumBookView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqCheckUserLogin;
import cn.syrivo.tickets.bean.request.museum.ReqCancelOrder;
import cn.syrivo.tickets.bean.request.museum.ReqCheckOrder;
import cn.syrivo.tickets.bean.request.museum.ReqCreateOrder;
import cn.syrivo.tickets.bean.request.museum.ReqGetMuseum;
import cn.syrivo.tickets.bean.response.museum.RepMuseumBookBean;
import cn.syrivo.tickets.bean.response.museum.RepMuseumCheckUnpaidOrderBean;
import cn.syrivo.tickets.bean.response.museum.RepMuseumOrderBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.museum.ISYMuseumBookPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class SYMuseumBookPresenterImpl implements ISYMuseumBookPresenter {

    private ISYMuseumBookView view;

    public SYMuseumBookPresenterImpl(ISYMuseumBookView view) {
        this.view = view;
    }

    @Override
    public void getBuyTicketsInfo(String attractionsId) {
        view.showProgressDialog("");
        ReqGetMuseum reqGetMuseum = new ReqGetMuseum();
        reqGetMuseum.setAttractionsId(attractionsId);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqGetMuseum);

        VolleyManager.getInstance().request("https://m.tickets-app.example/s/attractions/preBuyTickets", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMuseumBookBean repMuseumBookBean = JsonUtil.jsonToBean(jsonObject, RepMuseumBookBean.class);
                if (TextUtils.equals(repMuseumBookBean.getErrorCode(), "0")) {
                    // The data goes to the view unexamined; a "0" reply with null data still
                    // reaches showSYMuseunBookView.
                    view.showSYMuseunBookView(repMuseumBookBean.getData());
                } else {
                    view.onFail(repMuseumBookBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int errorState, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void createOrder(String attractionsId, String userId, String token, String day, String ticketCount, String ticketId) {
        view.showProgressDialog("");
        ReqCreateOrder reqCreateOrder = new ReqCreateOrder();
        reqCreateOrder.setAttractionsId(attractionsId);
        reqCreateOrder.setUserId(userId);
        reqCreateOrder.setToken(token);
        // day is set only when non-empty, so a null or empty day leaves the bean's day field at
        // its default instead of setting it to the empty string.
        if (!TextUtils.isEmpty(day)) {
            reqCreateOrder.setDay(day);
        }
        reqCreateOrder.setTicketCount(ticketCount);
        // Source is fixed to "app" for every order created here; no caller argument affects it.
        reqCreateOrder.setSource("app");
        reqCreateOrder.setTicketId(ticketId);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqCreateOrder);
        VolleyManager.getInstance().request("https://m.tickets-app.example/s/attractions/createOrder", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMuseumOrderBean repMuseumOrderBean = JsonUtil.jsonToBean(jsonObject, RepMuseumOrderBean.class);
                if (TextUtils.equals(repMuseumOrderBean.getErrorCode(), "0")) {
                    // A "0" code with no data is still treated as failure, with a fixed
                    // order-creation-failed message. This means getSYMuseumOrderSuccess is only
                    // called with non-null data.
                    if (repMuseumOrderBean.getData() == null) {
                        view.onFail("创建订单失败");
                    } else {
                        view.getSYMuseumOrderSuccess(repMuseumOrderBean.getData());
                    }
                } else {
                    view.onFail(repMuseumOrderBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int errorState, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void checkHasUnpaidOrder(String userId, String token) {
        view.showProgressDialog("");
        ReqCheckOrder reqCheckOrder = new ReqCheckOrder();
        reqCheckOrder.setUserId(userId);
        reqCheckOrder.setToken(token);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqCheckOrder);

        VolleyManager.getInstance().request("https://m.tickets-app.example/s/attractions/checkHasUnpaidOrder", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMuseumCheckUnpaidOrderBean repMuseumCheckUnpaidOrderBean = JsonUtil.jsonToBean(jsonObject, RepMuseumCheckUnpaidOrderBean.class);
                if (TextUtils.equals(repMuseumCheckUnpaidOrderBean.getErrorCode(), "0")) {
                    // The returned data is handed to the view as is; what an unpaid count means is
                    // decided there.
                    view.checkSYMuseumUnpaidOrderCount(repMuseumCheckUnpaidOrderBean.getData());
                } else {
                    view.onFail(repMuseumCheckUnpaidOrderBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int errorState, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void checkUserIsLogin(String user, String token) {
        view.showProgressDialog("");
        ReqCheckUserLogin reqCheckUserLogin = new ReqCheckUserLogin();
        reqCheckUserLogin.setUser(user);
        reqCheckUserLogin.setToken(token);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqCheckUserLogin);

        VolleyManager.getInstance().request("https://m.tickets-app.example/s/product/checkUserIsLogined", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                // Only the common error code is read here, so the reply is parsed into BaseBean
                // rather than a dedicated response bean.
                BaseBean baseBean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(baseBean.getErrorCode(), "0")) {
                    view.checkUserIsLoginedSuccess();
                } else {
                    // A non-"0" code here means the not-logged-in result, not a message for the
                    // user. It goes to checkUserIsLoginedFail, and the server's errorMsg is not
                    // passed on.
                    view.checkUserIsLoginedFail();
                }
            }

            @Override
            public void onFail(int errorState, String errorMsg) {
                view.hideProgressDialog();
                // A transport failure reports through onFail rather than checkUserIsLoginedFail.
                // The view can therefore tell "not logged in" apart from "could not check".
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void cancelOrder(String orderId, String user, String token) {
        view.showProgressDialog("");
        ReqCancelOrder reqCancelOrder = new ReqCancelOrder();
        // Argument names differ from the bean fields: user fills userId and orderId fills orderNo.
        reqCancelOrder.setUserId(user);
        reqCancelOrder.setOrderNo(orderId);
        reqCancelOrder.setToken(token);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqCancelOrder);

        VolleyManager.getInstance().request("https://m.tickets-app.example/s/attractions/cancelOrder", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean baseBean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(baseBean.getErrorCode(), "0")) {
                    // Success passes the literal "0", a null second argument and the whole reply
                    // bean to the view.
                    view.afterOrderCancel("0", null, baseBean);
                } else if (ConstansUtil.RESPONSE_TOKEN_INVALID.equals(baseBean.getErrorCode())) {
                    view.loginout();
                } else {
                    view.onFail(baseBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int errorState, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }
}
