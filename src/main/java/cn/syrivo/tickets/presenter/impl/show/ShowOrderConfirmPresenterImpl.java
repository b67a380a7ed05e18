/*
 * Drives the show order confirmation screen by sending HTTP requests through the shared
 * VolleyManager and passing parsed results back to an IShowOrderConfirmView. Each public method
 * builds a request object or map, posts it to a fixed endpoint and handles the reply in an
 * anonymous callback. The callback turns the JSON into a response bean with JsonUtil and routes it
 * on errorCode: "0" goes to a show… method on the view, and any other code goes to view.onFail.
 * The presenter keeps no state of its own beyond the view reference, so calls are independent and
 * their replies can arrive in any order.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IShowOrderConfirmView;
import cn.syrivo.tickets.bean.card.CardPerformInfoList;
import cn.syrivo.tickets.bean.request.ReqPayCards;
import cn.syrivo.tickets.bean.request.ReqPayType;
import cn.syrivo.tickets.bean.request.show.RepGetOpenExchangePoint;
import cn.syrivo.tickets.bean.request.show.ReqGetStressInfo;
import cn.syrivo.tickets.bean.request.show.ReqPaperWorkSubInfo;
import cn.syrivo.tickets.bean.request.show.ReqShowCreateOrder;
import cn.syrivo.tickets.bean.response.RepPayInfoBean;
import cn.syrivo.tickets.bean.response.RepShowPayTypeBean;
import cn.syrivo.tickets.bean.response.show.RepExpressFeeBean;
import cn.syrivo.tickets.bean.response.show.RepOpenExchangePointBean;
import cn.syrivo.tickets.bean.response.show.RepShowAddressListBean;
import cn.syrivo.tickets.bean.response.show.RepShowPaperWorkSubInfoBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IShowOrderConfirmPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowOrderConfirmPresenterImpl implements IShowOrderConfirmPresenter {

    /**
     * Set once in the constructor and used by every callback, so replies are delivered to
     * whichever view created this presenter, even after the request has left this object.
     */
    private IShowOrderConfirmView view;

    public ShowOrderConfirmPresenterImpl(IShowOrderConfirmView view) {
        this.view = view;
    }

    @Override
    public void getPaperWorkInfo(String parentid, String paperworkType) {
        // Every method that opens the dialog here closes it as the first step of both its success
        // and transport-failure callbacks, so the dialog stays up for exactly one round trip.
        view.showProgressDialog("");
        ReqPaperWorkSubInfo req = new ReqPaperWorkSubInfo();
        req.setParentid(parentid);
        req.setPaperworkType(paperworkType);
        // The method name travels inside the JSON body alongside the parent id and paperwork type,
        // because the userSubInfo endpoint serves more than one operation.
        req.setMethod("getPaperWorkSubInfo");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/userSubInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepShowPaperWorkSubInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepShowPaperWorkSubInfoBean.class);
                // TextUtils.equals is null-safe, so a reply with no errorCode is treated as an
                // error and its errorMsg, possibly null, is passed to onFail.
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.onFail(bean.getErrorMsg());
                } else {
                    // A successful reply with no data is replaced by an empty list, so
                    // showPaperWorkInfoView never receives null and can simply render zero
                    // entries.
                    if (bean.getData() == null) {
                        bean.setData(new ArrayList<>());
                    }
                    view.showPaperWorkInfoView(bean.getData());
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
    public void getExpressFee(String productId, String cityId) {
        view.showProgressDialog("");
        // Unlike the other requests, this one sends a plain string map through a CallBack rather
        // than a serialized bean through a BaseCallBack.
        Map<String, String> map = new HashMap<>();
        map.put("cityId", cityId);
        map.put("productId", productId);
        VolleyManager.getInstance().request("https://m.shows.example/s/getExpressFee", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepExpressFeeBean bean = JsonUtil.jsonToBean(jsonObject, RepExpressFeeBean.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.onFail(bean.getErrorMsg());
                } else {
                    // Here the data is passed on without a null check, so showExpressFeeView must
                    // cope with a null fee.
                    view.showExpressFeeView(bean.getData());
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
                // The code "404" is handled as a normal outcome rather than an error: the view
                // gets null, meaning no exchange point. Only codes other than "0" and "404" reach
                // onFail.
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
    public void getStressInfo(String user) {
        view.showProgressDialog("");
        ReqGetStressInfo req = new ReqGetStressInfo();
        req.setUser(user);
        // The userInfo endpoint also takes the operation name in the body; the reply's userInfo
        // list feeds the receive-address view.
        req.setMethod("getStressInfo");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/userInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepShowAddressListBean bean = JsonUtil.jsonToBean(jsonObject, RepShowAddressListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showReceiveAddressView(bean.getUserInfo());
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
        // system and payFactory are copied only when non-empty; otherwise the request keeps
        // whatever ReqPayType holds by default. For example, passing "" for system leaves that
        // field untouched.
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
                    // A success code alone is not enough. A missing data object or a zero-length
                    // pay-type list is reported with the generic failure text, so showPayTypeView
                    // only ever receives at least one pay type.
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
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void createOrder(ReqShowCreateOrder createOrder) {
        view.showProgressDialog("");
        // The source must be set before serialization, because objectToJsonObject captures the
        // bean's current fields. Note that this writes into the caller's object, which keeps "app"
        // afterwards.
        createOrder.setSource("app");
        JSONObject object = JsonUtil.objectToJsonObject(createOrder);
        VolleyManager.getInstance().request("https://m.shows.example/s/newCreateTheatresOrder", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepPayInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepPayInfoBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showCreateOrderView(bean.getData());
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
    public void getCardsList(String user) {
        // No progress dialog is opened for the card list; the request is sent straight away with
        // only the user id.
        ReqPayCards req = new ReqPayCards();
        req.setUserId(user);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shows.example/s/pointCard/cardList", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                CardPerformInfoList bean = JsonUtil.jsonToBean(jsonObject, CardPerformInfoList.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    // On an error code the view first gets an empty list and only then the error
                    // message, so the card count it shows is reset to zero rather than left stale.
                    view.showMovieCardCount(new ArrayList());
                    view.onFail(bean.getErrorMsg());
                } else {
                    view.showMovieCardCount(bean.getData());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // The transport-failure path mirrors the error-code path: an empty card list, then
                // the generic failure message.
                view.showMovieCardCount(new ArrayList());
                view.onFail("网络出现故障了");
            }
        });
    }
}
