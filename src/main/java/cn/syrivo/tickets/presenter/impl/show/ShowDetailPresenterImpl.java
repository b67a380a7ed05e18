/*
 * Loads what a show detail screen needs from four endpoints: the show detail, product purchase
 * information, ticket purchase notes and service notes. Each method shows a progress dialog, sends
 * one request, hides the dialog in either callback, and passes the response data to a dedicated
 * view method when the error code is "0". The product information request is the only one with a
 * JSON body and extra error codes, which lead to a login view or a real-name view. Transport
 * failures always end in view.onFail with one fixed message.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IShowDetailView;
import cn.syrivo.tickets.bean.request.show.ReqPlayProductInfo;
import cn.syrivo.tickets.bean.response.show.RepBuyTicketWarnBean;
import cn.syrivo.tickets.bean.response.show.RepShowDetailBean;
import cn.syrivo.tickets.bean.response.show.RepShowProductListBean;
import cn.syrivo.tickets.bean.response.show.RepShowServiceNoteBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IShowDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowDetailPresenterImpl implements IShowDetailPresenter {

    private IShowDetailView view;

    public ShowDetailPresenterImpl(IShowDetailView view) {
        this.view = view;
    }

    @Override
    public void getShowDetail(String productId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        // productId is already a string here and is put in unchanged, while the other methods in
        // this class convert an int.
        map.put("productId", productId);
        VolleyManager.getInstance().request("https://m.showtickets.example/s/getPlayDetail", map,
                new CallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepShowDetailBean bean = JsonUtil.jsonToBean(jsonObject, RepShowDetailBean.class);
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.showShowDetailView(bean.getData());
                        } else {
                            view.onFail(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        view.onFail("\u7f51\u7edc\u51fa\u73b0\u6545\u969c\u4e86");
                    }
                });
    }

    @Override
    public void getShowProductInfo(int productId, int trueBuy, String user, String mobile, String token) {
        view.showProgressDialog("");
        // All five arguments are copied into the request object unconditionally, including a null
        // token or mobile, before it is turned into JSON.
        ReqPlayProductInfo req = new ReqPlayProductInfo();
        req.setMobile(mobile);
        req.setProductId(productId);
        req.setTrueBuy(trueBuy);
        req.setUser(user);
        req.setToken(token);
        JSONObject jObject = JsonUtil.objectToJsonObject(req);
        // This request uses BaseCallBack instead of CallBack; the same two callback methods are
        // overridden.
        VolleyManager.getInstance().request("https://m.showtickets.example/s/getPlayProductInfo", jObject,
                new BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepShowProductListBean bean = JsonUtil.jsonToBean(jsonObject, RepShowProductListBean.class);
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            // Unlike the other methods, the whole bean goes to the view rather
                            // than just its data.
                            view.showShowProductView(bean);
                        } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                            //token失效
                            view.showUserNotLogin();
                            // After the view marks the user as not logged in, the server's message
                            // is also shown.
                            view.onFail(bean.getErrorMsg());
                        } else if (TextUtils.equals(bean.getErrorCode(), "1")) {
                            // 不是实名制用户
                            view.showNotRealNameSystemView();
                        } else {
                            // The "1" branch above shows only the real-name view and no message;
                            // any code other than "0", the token-invalid constant and "1" only
                            // shows the server's message.
                            view.onFail(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        // A transport failure never reaches the login or real-name views, only the
                        // fixed message.
                        view.hideProgressDialog();
                        view.onFail("\u7f51\u7edc\u51fa\u73b0\u6545\u969c\u4e86");
                    }
                });
    }

    @Override
    public void getBuyTicketWarnInfo(int productId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        // The int ID is sent as a decimal string; for example, 42 becomes "42".
        map.put("productId", "" + productId);
        VolleyManager.getInstance().request("https://m.showtickets.example/s/getPlayNote", map,
                new CallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepBuyTicketWarnBean bean = JsonUtil.jsonToBean(jsonObject, RepBuyTicketWarnBean.class);
                        if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.onFail(bean.getErrorMsg());
                        } else {
                            // The warning data is passed on only for code "0"; otherwise only the
                            // server's message is shown.
                            view.showBuyTicketWarnView(bean.getData());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        view.onFail("\u7f51\u7edc\u51fa\u73b0\u6545\u969c\u4e86");
                    }
                });
    }

    /**
     * Same flow as getBuyTicketWarnInfo, but against the service note endpoint, with the data
     * going to showServiceNoteView.
     */
    @Override
    public void getServiceNote(int productId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("productId", "" + productId);
        VolleyManager.getInstance().request("https://m.showtickets.example/s/getPlayServiceNote", map,
                new CallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepShowServiceNoteBean bean = JsonUtil.jsonToBean(jsonObject, RepShowServiceNoteBean.class);
                        if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.onFail(bean.getErrorMsg());
                        } else {
                            view.showServiceNoteView(bean.getData());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        view.onFail("\u7f51\u7edc\u51fa\u73b0\u6545\u969c\u4e86");
                    }
                });
    }
}
