/*
 * Loads the user's venue orders as two separately paged lists, finished and unpaid, and runs the
 * single-order actions: cancelling an order, fetching one unpaid order's details and paying for
 * it. Each public method builds a request bean, turns it into JSON with JsonUtil and posts it
 * through the shared VolleyManager. The reply is then mapped onto calls on the view. The two page
 * counters are the only state. The first-page methods reset a counter to 1, and the list callbacks
 * advance it only after a reply reports more pages, so a next-page call fetches whatever page the
 * last reply left pending.
 */
package cn.syrivo.tickets.presenter.impl.museum;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.museum.ISYMyOrdersView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.museum.ReqCancelOrder;
import cn.syrivo.tickets.bean.request.museum.ReqMyOrdersPage;
import cn.syrivo.tickets.bean.request.museum.ReqPayTicket;
import cn.syrivo.tickets.bean.response.museum.RepMuseumOrderBean;
import cn.syrivo.tickets.bean.response.museum.RepPayMuseumBean;
import cn.syrivo.tickets.bean.response.museum.RepVenueOrderListBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.museum.ISYMyOrdersPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * @description: 场馆订单接口实现
 */

public class SYMyOrdersPresenterImpl implements ISYMyOrdersPresenter {
    /**
     * Receives every success and failure callback; it is set once in the constructor.
     */
    private ISYMyOrdersView view;
    /**
     * Page number the next finished-orders request will ask for; the first-page call resets it to
     * 1, and the list callback increments it only when the reply's total exceeds its page.
     */
    private int mFinishPage;
    /**
     * Plays the same role as mFinishPage for the unpaid list; the two counters never affect each
     * other.
     */
    private int mUnpayPage;

    public SYMyOrdersPresenterImpl(ISYMyOrdersView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageFinishVenueOrders(String userId, String token) {
        mFinishPage = 1;
        getFinishVenueOrders(userId, token, mFinishPage);
    }


    @Override
    public void getNextPageFinishVenueOrders(String userId, String token) {
        // Uses the counter as the previous reply left it, so call this only after that reply has
        // arrived; until then the counter still holds the page already requested.
        getFinishVenueOrders(userId, token, mFinishPage);
    }

    @Override
    public void getFirstPageUnpayVenueOrders(String userId, String token) {
        mUnpayPage = 1;
        getUnpayVenueOrders(userId, token, mUnpayPage);
    }

    @Override
    public void getNextPageUnpayVenueOrders(String userId, String token) {
        getUnpayVenueOrders(userId, token, mUnpayPage);
    }

    @Override
    public void cancelOrder(String userId, String token, String orderNo) {
        // The progress dialog is hidden on both the success path and the network-failure path, so
        // each cancellation shows it once.
        view.showProgressDialog("");
        ReqCancelOrder reqCancelOrder = new ReqCancelOrder();
        reqCancelOrder.setUserId(userId);
        reqCancelOrder.setOrderNo(orderNo);
        reqCancelOrder.setToken(token);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqCancelOrder);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/cancelOrder", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                BaseBean baseBean = JsonUtil.jsonToBean(result, BaseBean.class);
                // Any errorCode other than the string "0", including a missing one, is treated as
                // a refusal, and its errorMsg is shown.
                if (TextUtils.equals(baseBean.getErrorCode(), "0")) {
                    view.cancelOrderSuccess();
                } else {
                    view.onFail(baseBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                view.hideProgressDialog();
                // A network failure replaces the callback's code and message with a fixed
                // network-fault text.
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getUnpayOrder(String userId, String token, String orderNo) {
        view.showProgressDialog("");
        // The order lookup sends the same userId, orderNo and token body as cancellation, so it
        // reuses the cancel request bean.
        ReqCancelOrder reqCancelOrder = new ReqCancelOrder();
        reqCancelOrder.setUserId(userId);
        reqCancelOrder.setOrderNo(orderNo);
        reqCancelOrder.setToken(token);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqCancelOrder);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/getOrderInfo", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                RepMuseumOrderBean repMuseumOrderBean = JsonUtil.jsonToBean(result, RepMuseumOrderBean.class);
                if (TextUtils.equals(repMuseumOrderBean.getErrorCode(), "0")) {
                    // A zero errorCode with no data is still reported as a failure, with a fixed
                    // order-creation-failed text, so getUnpayOrderSuccess only ever receives
                    // non-null data.
                    if (repMuseumOrderBean.getData() == null) {
                        view.onFail("创建订单失败");
                    } else {
                        view.getUnpayOrderSuccess(repMuseumOrderBean.getData());
                    }
                } else {
                    view.onFail(repMuseumOrderBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void payTicket(String userId, String token, String orderNo, String payType, String bankType) {
        view.showProgressDialog("");
        ReqPayTicket reqPayTicket = new ReqPayTicket();
        reqPayTicket.setUserId(userId);
        reqPayTicket.setToken(token);
        reqPayTicket.setOrderNo(orderNo);
        // payType and bankType are set only when non-empty; a null or empty argument leaves that
        // field as ReqPayTicket initialises it.
        if (!TextUtils.isEmpty(payType)) {
            reqPayTicket.setPayType(payType);
        }
        if (!TextUtils.isEmpty(bankType)) {
            reqPayTicket.setBankType(bankType);
        }
        // The source field is fixed to "app" for every payment request.
        reqPayTicket.setSource("app");
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqPayTicket);
        VolleyManager.getInstance().request("https://m.tickets.example/s/payAttractionsTicket", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                RepPayMuseumBean repPayMuseumBean = JsonUtil.jsonToBean(result, RepPayMuseumBean.class);
                if (TextUtils.equals(repPayMuseumBean.getErrorCode(), "0")) {
                    // Unlike getUnpayOrder, this path does not null-check the data before handing
                    // it to delPayInfo.
                    view.delPayInfo(repPayMuseumBean.getData());
                } else {
                    view.onFail(repPayMuseumBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Fetches one page of finished orders. The requested page is captured so the failure paths can
     * choose between the first-page and next-page fail views, while the success path branches on
     * the page the reply reports. No progress dialog is shown; the view's list and fail methods
     * end the loading state.
     */
    private void getFinishVenueOrders(String userId, String token, final int page) {
        ReqMyOrdersPage reqMyOrdersPage = new ReqMyOrdersPage();
        reqMyOrdersPage.setUserId(userId);
        reqMyOrdersPage.setToken(token);
        reqMyOrdersPage.setPage(page);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqMyOrdersPage);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/finishOrderList", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                RepVenueOrderListBean repVenueOrderListBean = JsonUtil.jsonToBean(result, RepVenueOrderListBean.class);
                // A non-zero errorCode shows the page-specific fail view plus the message and
                // leaves mFinishPage unchanged, so the same page is requested again next time.
                if (!TextUtils.equals(repVenueOrderListBean.getErrorCode(), "0")) {
                    if (page == 1) {
                        view.showFirstPageFinishOrdersFail();
                    } else {
                        view.showNextPageFinishOrdersFail();
                    }
                    view.onFail(repVenueOrderListBean.getErrorMsg());
                    return;
                }

                // An absent or empty list counts as the end of the data: only the fail view is
                // shown, with no message, and the counter is not advanced.
                if (repVenueOrderListBean.getData() == null
                        || repVenueOrderListBean.getData().getList() == null
                        || repVenueOrderListBean.getData().getList().size() == 0) {
                    if (page == 1) {
                        view.showFirstPageFinishOrdersFail();
                    } else {
                        view.showNextPageFinishOrdersFail();
                    }
                    return;
                }
                // The branch follows the page number in the reply, not the requested one, to
                // decide whether the list is replaced or appended.
                if (repVenueOrderListBean.getData().getPage() == 1) {
                    boolean hasNextPage = false;
                    // total is compared with page, so it works as a page count. With total 3, a
                    // page-1 reply sets hasNextPage and moves mFinishPage to 2, a page-2 reply
                    // moves it to 3, and a page-3 reply leaves it at 3 with hasNextPage false.
                    if (repVenueOrderListBean.getData().getTotal() > repVenueOrderListBean.getData().getPage()) {
                        hasNextPage = true;
                        mFinishPage++;
                    }
                    view.showFirstPageFinishOrdersView(repVenueOrderListBean.getData().getList(),
                            hasNextPage);
                } else {
                    boolean hasNextPage = false;
                    if (repVenueOrderListBean.getData().getTotal() > repVenueOrderListBean.getData().getPage()) {
                        hasNextPage = true;
                        mFinishPage++;
                    }
                    view.showNextPageFinishOrdersView(repVenueOrderListBean.getData().getList(),
                            hasNextPage);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A network failure uses the same first-or-next split by requested page before the
                // fixed fault text is shown.
                if (page == 1) {
                    view.showFirstPageFinishOrdersFail();
                } else {
                    view.showNextPageFinishOrdersFail();
                }
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Mirrors getFinishVenueOrders for unpaid orders, with the same request bean and reply
     * handling but a different endpoint, the unpaid-list view methods, and mUnpayPage as the
     * counter.
     */
    private void getUnpayVenueOrders(String userId, String token, final int page) {
        ReqMyOrdersPage reqMyOrdersPage = new ReqMyOrdersPage();
        reqMyOrdersPage.setUserId(userId);
        reqMyOrdersPage.setToken(token);
        reqMyOrdersPage.setPage(page);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqMyOrdersPage);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/unPayOrderList", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                RepVenueOrderListBean repVenueOrderListBean = JsonUtil.jsonToBean(result, RepVenueOrderListBean.class);
                if (!TextUtils.equals(repVenueOrderListBean.getErrorCode(), "0")) {
                    if (page == 1) {
                        view.showFirstPageUnpayOrdersFail();
                    } else {
                        view.showNextPageUnpayOrdersFail();
                    }
                    view.onFail(repVenueOrderListBean.getErrorMsg());
                    return;
                }

                if (repVenueOrderListBean.getData() == null
                        || repVenueOrderListBean.getData().getList() == null
                        || repVenueOrderListBean.getData().getList().size() == 0) {
                    if (page == 1) {
                        view.showFirstPageUnpayOrdersFail();
                    } else {
                        view.showNextPageUnpayOrdersFail();
                    }
                    return;
                }
                if (repVenueOrderListBean.getData().getPage() == 1) {
                    boolean hasNextPage = false;
                    // The same page-count rule applies here: after page 1 advanced the counter to
                    // 2, a page-2 reply with total 2 ends paging and leaves mUnpayPage at 2.
                    if (repVenueOrderListBean.getData().getTotal() > repVenueOrderListBean.getData().getPage()) {
                        hasNextPage = true;
                        mUnpayPage++;
                    }
                    view.showFirstPageUnpayOrdersView(repVenueOrderListBean.getData().getList(),
                            hasNextPage);
                } else {
                    boolean hasNextPage = false;
                    if (repVenueOrderListBean.getData().getTotal() > repVenueOrderListBean.getData().getPage()) {
                        hasNextPage = true;
                        mUnpayPage++;
                    }
                    view.showNextPageUnpayOrdersView(repVenueOrderListBean.getData().getList(),
                            hasNextPage);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (page == 1) {
                    view.showFirstPageUnpayOrdersFail();
                } else {
                    view.showNextPageUnpayOrdersFail();
                }
                view.onFail("网络出现故障了");
            }
        });
    }
}
