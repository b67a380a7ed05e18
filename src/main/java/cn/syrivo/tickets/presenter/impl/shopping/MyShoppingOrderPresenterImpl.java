/*
 * Drives the order-history screen by loading two paged lists of goods orders: unpaid ones with
 * status "1" and finished ones with status "2". It can also pay an existing order again and fetch
 * the mobile channel id. Each list has its own page counter, and those counters are the shared
 * state. A first-page call resets its counter to 1, a next-page call requests the counter as it
 * stands, and a successful response moves the counter forward only when more pages remain. A
 * failed request leaves the counter where it was, so calling again retries the same page.
 * productPay and getChannelId carry orderId, payType and bankType through to the view, so the view
 * gets them back after a "118" code or a channel lookup.
 */
package cn.syrivo.tickets.presenter.impl.shopping;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.shopping.IMyShoppingOrderView;
import cn.syrivo.tickets.bean.request.card.ReqChannelId;
import cn.syrivo.tickets.bean.request.shopping.ReqProductPay;
import cn.syrivo.tickets.bean.response.card.RepChannelBean;
import cn.syrivo.tickets.bean.response.shopping.RepShoppingOrderBean;
import cn.syrivo.tickets.bean.response.show.ReqShowPayDataBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.shopping.IMyShoppingOrderPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyShoppingOrderPresenterImpl implements IMyShoppingOrderPresenter {

    private IMyShoppingOrderView view;
    /**
     * Next unpaid page to request. It stays 0 until getFirstPageUnpayShoppingOrderList runs.
     */
    private int mUnpayPage;
    /**
     * Next finished page to request, with the same rules as mUnpayPage.
     */
    private int mFinishPage;

    public MyShoppingOrderPresenterImpl(IMyShoppingOrderView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageUnpayShoppingOrderList(String userId, String token) {
        mUnpayPage = 1;
        getUnpayShoppingOrderList(userId, token, mUnpayPage);
    }

    @Override
    public void getNextPageUnpayShoppingOrderList(String userId, String token) {
        // Needs an earlier first-page call; without one the counter is still 0 and page "0" is
        // requested.
        getUnpayShoppingOrderList(userId, token, mUnpayPage);
    }

    @Override
    public void getFirstPageFinishShoppingOrderList(String userId, String token) {
        mFinishPage = 1;
        getFinishShoppingOrderList(userId, token, mFinishPage);
    }

    @Override
    public void getNextPageFinishShoppingOrderList(String userId, String token) {
        getFinishShoppingOrderList(userId, token, mFinishPage);
    }

    @Override
    public void productPay(String user, String token, final String orderId, String payType, String bankType) {
        view.showProgressDialog("");
        ReqProductPay req = new ReqProductPay();
        req.setUser(user);
        req.setToken(token);
        req.setOrderId(orderId);
        req.setPayType(payType);
        // The order type is fixed at 1 here, while the confirm-order presenter takes it as a
        // parameter.
        req.setOrderType(1);
        //渠道id
        req.setChannelId(TXPCConfigs.getChannelId());
        req.setSource("app");
        // bankType is optional here and is sent only when non-empty.
        if (!TextUtils.isEmpty(bankType)) {
            req.setBankType(bankType);
        }

        JSONObject object = JsonUtil.objectToJsonObject(req);

        VolleyManager.getInstance().request("https://m.movie-shop.example/s/productPay", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                view.hideProgressDialog();
                // Parsed straight into the pay-data bean; unlike the confirm-order flow there is
                // no stock-shortage branch.
                ReqShowPayDataBean bean = JsonUtil.jsonToBean(response, ReqShowPayDataBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.payControlView(bean.getData());
                } else if (TextUtils.equals(bean.getErrorCode(), "118")) {
                    // The captured order details are passed to the view so it has them again after
                    // this code.
                    view.showBindCardFailByChannelIdError("productPay", orderId, payType, bankType);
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

    //网络请求
    private void getUnpayShoppingOrderList(String userId, String token, final int page) {
        // Sends a plain string map rather than a request bean, so page is turned into text.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("page", page + "");
        map.put("status", "1");
        VolleyManager.getInstance().request("https://m.movie-shop.example/s/getGoodOrderList", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                RepShoppingOrderBean bean = JsonUtil.jsonToBean(response, RepShoppingOrderBean.class);
                // For an error code, the requested page picks which fail method runs, and then the
                // server's message is shown.
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    if (page == 1) {
                        view.showFirstPageUnpayShoppingOrderFail();
                    } else {
                        view.showNextPageUnpayShoppingOrderFail();
                    }
                    view.onFail(bean.getErrorMsg());
                } else {
                    // A "0" code with no orders counts as a fail for that page but shows no
                    // message. That is how the end of the list or an empty first page reaches the
                    // view.
                    if (bean.getList() == null || bean.getList().size() == 0) {
                        if (page == 1) {
                            view.showFirstPageUnpayShoppingOrderFail();
                        } else {
                            view.showNextPageUnpayShoppingOrderFail();
                        }
                    } else {
                        // This choice uses the page number returned by the server, while the fail
                        // branches use the page that was requested.
                        if (bean.getPage() == 1) {

                            boolean hasNextPage;
                            // Example: first response page 1, total 3 gives hasNextPage true and
                            // the counter becomes 2. Page 2 moves it to 3. Page 3 with total 3
                            // gives false and the counter stays at 3.
                            if (bean.getTotal() > bean.getPage()) {
                                hasNextPage = true;
                                mUnpayPage++;
                            } else {
                                hasNextPage = false;
                            }
                            view.showFirstPageUnpayShoppingOrderView(bean.getList(), hasNextPage);
                        } else {
                            boolean hasNextPage;
                            if (bean.getTotal() > bean.getPage()) {
                                hasNextPage = true;
                                mUnpayPage++;
                            } else {
                                hasNextPage = false;
                            }
                            view.showNextPageUnpayShoppingOrderView(bean.getList(), hasNextPage);
                        }
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A network failure also leaves mUnpayPage unchanged, so the next call asks for
                // the same page again.
                if (page == 1) {
                    view.showFirstPageUnpayShoppingOrderFail();
                } else {
                    view.showNextPageUnpayShoppingOrderFail();
                }
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Works like the unpaid loader but sends status "2" and moves mFinishPage forward.
     */
    private void getFinishShoppingOrderList(String userId, String token, final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("page", page + "");
        map.put("status", "2");
        VolleyManager.getInstance().request("https://m.movie-shop.example/s/getGoodOrderList", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                RepShoppingOrderBean bean = JsonUtil.jsonToBean(response, RepShoppingOrderBean.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    if (page == 1) {
                        view.showFirstPageFinishShoppingOrderFail();
                    } else {
                        view.showNextPageFinishShoppingOrderFail();
                    }
                    view.onFail(bean.getErrorMsg());
                } else {
                    // An empty finished list goes to the fail methods without a message, the same
                    // way as for the unpaid list.
                    if (bean.getList() == null || bean.getList().size() == 0) {
                        if (page == 1) {
                            view.showFirstPageFinishShoppingOrderFail();
                        } else {
                            view.showNextPageFinishShoppingOrderFail();
                        }
                    } else {
                        // Picks the first-page or next-page view method from the server's page.
                        // For example, page 2 with total 2 shows the next page with hasNextPage
                        // false and leaves mFinishPage alone.
                        if (bean.getPage() == 1) {

                            boolean hasNextPage;
                            if (bean.getTotal() > bean.getPage()) {
                                hasNextPage = true;
                                mFinishPage++;
                            } else {
                                hasNextPage = false;
                            }
                            view.showFirstPageFinishShoppingOrderView(bean.getList(), hasNextPage);
                        } else {
                            boolean hasNextPage;
                            if (bean.getTotal() > bean.getPage()) {
                                hasNextPage = true;
                                mFinishPage++;
                            } else {
                                hasNextPage = false;
                            }
                            view.showNextPageFinishShoppingOrderView(bean.getList(), hasNextPage);
                        }
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // Picks the fail method from the requested page, then shows the generic network
                // message.
                if (page == 1) {
                    view.showFirstPageFinishShoppingOrderFail();
                } else {
                    view.showNextPageFinishShoppingOrderFail();
                }
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getChannelId(final String method, final String orderId, final String payType, final String bankType) {
        ReqChannelId req = new ReqChannelId();
        req.setSource(TXPCConfigs.CHANNEL_NAME);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.movie-shop.example/s/getMobileChannel", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                RepChannelBean bean = JsonUtil.jsonToBean(response, RepChannelBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.getChannelIdSuccess(bean.getData(), method, orderId, payType, bankType);
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }
}
