/*
 * Pages through a user's unpaid and finished film orders, and lets the user cancel an order or pay
 * an unpaid one. The two lists share getOrders and deliver but keep separate page counters, picked
 * by the unpaid flag, so loading one list never moves the other. A token-invalid reply only
 * triggers loginout. Every other outcome of a list request ends in one of the four list callbacks,
 * with an empty list and hasMore false on errors, so the view can always end its loading state.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IMyOrdersView;
import cn.syrivo.tickets.bean.ItemOrder;
import cn.syrivo.tickets.bean.request.ReqGetpay;
import cn.syrivo.tickets.bean.request.museum.ReqMyOrdersPage;
import cn.syrivo.tickets.bean.response.RepMyOrdersBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.bean.response.RepPayInfoBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.UnpayOrderCallback;
import cn.syrivo.tickets.presenter.ipresenter.IMyOrdersPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the film order list: unpaid and finished pages, cancel (newCancelOrder, as
 * PayPresenterImpl) and paying an unpaid order again (unPayOrder, as FilmSelectPresenterImpl).
 */
public class MyOrdersPresenterImpl implements IMyOrdersPresenter {

    private IMyOrdersView view;

    /** Next page of each list; a first-page call resets it. */
    private int unpaidPage = 1;
    private int finishPage = 1;

    public MyOrdersPresenterImpl(IMyOrdersView view) {
        this.view = view;
    }

    @Override
    public void getFirstUnpaidOrders(String userId, String token) {
        unpaidPage = 1;
        getOrders("https://m.tickets.example/s/newUnpaidOrder", userId, token, 1, true);
    }

    @Override
    public void getNextUnpaidOrders(String userId, String token) {
        // Asks for the page set up by the last reply that had more results; the counter does not
        // move after a failure or an empty page.
        getOrders("https://m.tickets.example/s/newUnpaidOrder", userId, token, unpaidPage, true);
    }

    @Override
    public void getFirstFinishOrders(String userId, String token) {
        finishPage = 1;
        getOrders("https://m.tickets.example/s/newFinishOrder", userId, token, 1, false);
    }

    @Override
    public void getNextFinishOrders(String userId, String token) {
        getOrders("https://m.tickets.example/s/newFinishOrder", userId, token, finishPage, false);
    }

    /**
     * Unlike the coupon list, no user-id check is made here, and the request is sent as given.
     */
    private void getOrders(String url, String userId, String token, final int page, final boolean unpaid) {
        ReqMyOrdersPage req = new ReqMyOrdersPage();
        req.setUserId(userId);
        req.setToken(token);
        req.setPage(page);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request(url, object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepMyOrdersBean bean = JsonUtil.jsonToBean(jsonObject, RepMyOrdersBean.class);
                // The token check comes first and returns without delivering a list, so loginout
                // is the only callback the view gets.
                if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
                    return;
                }
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.onFail(bean.getErrorMsg());
                    // A server error shows its message and then still delivers an empty page, so
                    // the first or next callback the view waits for still fires.
                    deliver(page, unpaid, new ArrayList<ItemOrder>(), false);
                    return;
                }
                // An empty or missing list ends paging for that list without moving its counter.
                if (bean.getList() == null || bean.getList().size() == 0) {
                    deliver(page, unpaid, new ArrayList<ItemOrder>(), false);
                    return;
                }
                // With total 4 and page 2, hasMore is true and this list's counter becomes 3. With
                // total 2 and page 2, hasMore is false and the counter is left alone.
                boolean hasMore = bean.getTotal() > bean.getPage();
                if (hasMore) {
                    if (unpaid) {
                        unpaidPage = bean.getPage() + 1;
                    } else {
                        finishPage = bean.getPage() + 1;
                    }
                }
                // Routing here uses the server's page, with 0 or less treated as 1. A reply
                // numbered 1 goes to a first-page callback and a reply numbered 3 goes to a
                // next-page callback, whatever page was asked for.
                deliver(bean.getPage() <= 1 ? 1 : bean.getPage(), unpaid, bean.getList(), hasMore);
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
                deliver(page, unpaid, new ArrayList<ItemOrder>(), false);
            }
        });
    }

    /**
     * Maps the unpaid flag, and page 1 versus later pages, onto the four view list callbacks.
     */
    private void deliver(int page, boolean unpaid, java.util.List<ItemOrder> list, boolean hasMore) {
        if (unpaid) {
            if (page == 1) {
                view.getFirstUnpaidOrders(list, hasMore);
            } else {
                view.getNextUnpaidOrders(list, hasMore);
            }
        } else {
            if (page == 1) {
                view.getFirstFinishOrders(list, hasMore);
            } else {
                view.getNextFinishOrders(list, hasMore);
            }
        }
    }

    @Override
    public void cancelOrder(String orderId, String userId, String token) {
        view.showProgressDialog("正在取消订单。。");
        Map<String, String> map = new HashMap<>();
        // Cancel sends a plain map with the keys id, user and token rather than a request bean.
        map.put("id", orderId);
        map.put("user", userId);
        map.put("token", token);
        VolleyManager.getInstance().request("https://m.tickets.example/s/newCancelOrder", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepOrderCancelBean bean = JsonUtil.jsonToBean(jsonObject, RepOrderCancelBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // On success the whole reply bean goes to the view.
                    view.afterOrderCancel("0", null, bean);
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
                } else {
                    view.afterOrderCancel("100", bean.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.afterOrderCancel("200", "网络出现故障了", null);
            }
        });
    }

    /**
     * The screen passes the order id, the user id, the token and the bank type (pay channel) of
     * the order; the bank type is sent as "bankType" next to ReqGetpay's fields.
     */
    @Override
    public void topay(String orderId, String userId, String token, String bankType) {
        view.showProgressDialog("正在获取订单");
        ReqGetpay req = new ReqGetpay();
        req.setToken(token);
        req.setOrderId(orderId);
        req.setUserId(userId);
        JSONObject json = JsonUtil.objectToJsonObject(req);
        // bankType is added only when it is non-empty. With a fixed key and a String value, put
        // does not throw here; the catch only satisfies the checked exception.
        if (!TextUtils.isEmpty(bankType)) {
            try {
                json.put("bankType", bankType);
            } catch (JSONException ignored) {
            }
        }
        VolleyManager.getInstance().request("https://m.tickets.example/s/unPayOrder", json, new UnpayOrderCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepPayInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepPayInfoBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // Only the data part of the pay-info reply reaches the view.
                    view.afterGetPayInfo("0", null, bean.getData());
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
                } else {
                    view.afterGetPayInfo("100", bean.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // A transport failure hides the dialog and reports "200" with a fixed message.
                view.afterGetPayInfo("200", "网络出现故障了", null);
            }
        });
    }
}
