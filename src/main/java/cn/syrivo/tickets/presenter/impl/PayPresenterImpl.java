/*
 * Backs the payment screen. Each public method gathers values from the view, builds either a plain
 * string map or a request bean converted to a JSON object, and sends it through the shared
 * VolleyManager singleton. The reply is parsed with JsonUtil into a response bean, and its error
 * code picks the branch. "0" means success. The token-invalid constant from ConstansUtil leads to
 * loginout in several methods. Other codes pass the server message to the view, and network
 * failures report a fixed message. Two counters, page for coupons and mCardPage for cards, carry
 * paging state between calls, so a first-page method has to run before the matching next-page
 * method.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IPayView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.card.CardPerformInfoList;
import cn.syrivo.tickets.bean.request.BaseReq;
import cn.syrivo.tickets.bean.request.ReqAddCoupon;
import cn.syrivo.tickets.bean.request.ReqMyCoupons;
import cn.syrivo.tickets.bean.request.ReqMyCouponsV2;
import cn.syrivo.tickets.bean.request.ReqPayCards;
import cn.syrivo.tickets.bean.request.ReqPayType;
import cn.syrivo.tickets.bean.request.ReqRecommendCouponList;
import cn.syrivo.tickets.bean.request.ReqSendCardMsg;
import cn.syrivo.tickets.bean.request.show.ReqPaperWorkSubInfo;
import cn.syrivo.tickets.bean.response.RepCheckCardPriceBean;
import cn.syrivo.tickets.bean.response.RepMyCouponsBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.bean.response.RepPayBean;
import cn.syrivo.tickets.bean.response.RepPayTypeBean;
import cn.syrivo.tickets.bean.response.RepRecommentCouponListBean;
import cn.syrivo.tickets.bean.response.card.RepSelectMyCardsBean;
import cn.syrivo.tickets.bean.response.show.RepShowPaperWorkSubInfoBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.ipresenter.IPayPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps one view reference, set in the constructor and never replaced, and every network callback
 * reports to that view.
 */
public class PayPresenterImpl implements IPayPresenter {

    private IPayView view;

    /**
     * Coupon page number, starting at 1. getFirstMyCoupons resets it to 1 and getNextMyCoupons
     * increments it before sending, so a first call followed by two next calls requests pages 1, 2
     * and 3. getCardsCounts also sends its current value.
     */
    private int page = 1;
    /**
     * Card page number used by getCards. It stays 0 until getFirstPageCards sets it to 1. It
     * advances only inside the getCards success callback, so getNextPageCards sends whatever value
     * the last card response left behind.
     */
    private int mCardPage;

    public PayPresenterImpl(IPayView view) {
        this.view = view;
    }

    @Override
    public void cancelOrder(String orderId, String user, String token) {
        // Both callbacks hide the progress dialog first, before any view branch runs.
        view.showProgressDialog("正在取消订单。。");
        Map<String, String> map = new HashMap<>();
        map.put("id", orderId);
        map.put("user", user);
        map.put("token", token);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/newCancelOrder", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                view.hideProgressDialog();
                RepOrderCancelBean bean = JsonUtil.jsonToBean(jsonO, RepOrderCancelBean.class);
                // Codes passed to afterOrderCancel: "0" with the bean on success, "100" with the
                // server message on other errors, and "200" on network failure. A token-invalid
                // code calls loginout instead and never reaches afterOrderCancel.
                if (bean.getErrorCode().equals("0")) {
                    view.afterOrderCancel("0", null, bean);
                } else if (ConstansUtil.RESPONSE_TOKEN_INVALID.equals(bean.getErrorCode())) {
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
     * Overload for paying without a movie or point card. It passes null for the card number and
     * the SMS code, so the full overload adds neither key to the request map.
     */
    @Override
    public void getPayInfo(String orderId, String mobile, String couponList, String payType, String bankType, String isDK, String ids, boolean isJiDian) {
        getPayInfo(orderId, mobile, couponList, payType, bankType, isDK, null, null, ids, isJiDian);
    }

    @Override
    public void getPayInfo(String orderId, String mobile, String couponList, String payType, String bankType, String isDK, String movieCardNo, String vaildCode, String ids, boolean isJiDian) {
        // The loading view stays up until a callback hides it. The "101" branch below is the only
        // path that leaves it showing.
        view.showLoading("正在支付...");
        BaseReq req = new BaseReq();
        JsonUtil.objectToJsonObject(req);

        Map<String, String> map = new HashMap<>();
        // Every key here is put even when its value is null or empty. Only the card number and SMS
        // code further down are conditional.
        map.put("order", orderId); //订单id
        map.put("mobile", mobile); //用户手机号
        map.put("coupons", couponList); //用券的券Id
        map.put("payType", payType); //支付方式Id
        map.put("bankType", bankType); //支付渠道Id
        map.put("isDK", isDK);
        map.put("subIdCards", ids);
        // The card number goes under pointCardNo when isJiDian is true and under movieCardNo
        // otherwise. For example, card "A1" with isJiDian false sends movieCardNo=A1. An empty or
        // null number adds neither key, and isJiDian then has no effect.
        if (!TextUtils.isEmpty(movieCardNo)) {
            if (isJiDian) {
                map.put("pointCardNo", movieCardNo);
            } else {
                map.put("movieCardNo", movieCardNo);
            }
        }
        // The SMS verification code is added only when non-empty, so a plain payment sends no code
        // field at all.
        if (!TextUtils.isEmpty(vaildCode)) {
            map.put("vaildCode", vaildCode); //短信验证码
        }

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/mobilePay", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                RepPayBean bean = JsonUtil.jsonToBean(jsonO, RepPayBean.class);
                // Results go to dealPayInfo with a code: "0" with the payment data, "101" or "100"
                // with the server message, and "200" for a network failure. For "101" hideLoading
                // is not called, so the loading view stays visible while dealPayInfo handles that
                // code.
                if (bean.getErrorCode().equals("0")) {
                    view.hideLoading();
                    view.dealPayInfo("0", null, bean.getData());
                } else if (TextUtils.equals(bean.getErrorCode(), "101")) {
                    view.dealPayInfo("101", bean.getErrorMsg(), null);
                } else {
                    view.hideLoading();
                    view.dealPayInfo("100", bean.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideLoading();
                view.dealPayInfo("200", "网络出现故障了", null);
            }
        });
    }

    @Deprecated
    @Override
    public void getCoupons(String orderId, String user, String token, String planId) {
        // Unlike the card requests, this one is sent as a JSON object built from a request bean
        // rather than as a string map.
        ReqMyCoupons req = new ReqMyCoupons();
        req.setUserId(user);
        req.setOrderId(orderId);
        // The page comes from the shared counter rather than a parameter. Callers move it through
        // getFirstMyCoupons or getNextMyCoupons.
        req.setPage(this.page);
        req.setToken(token);
        req.setPlanId(planId);

        JSONObject object = JsonUtil.objectToJsonObject(req);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/newCouponList", object, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepMyCouponsBean bean = JsonUtil.jsonToBean(jsonObject, RepMyCouponsBean.class);
                // The token check comes before the success check. An expired session therefore
                // logs out and never reaches the coupon view methods.
                if (bean.getErrorCode().equals(ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
                } else if (bean.getErrorCode().equals("0")) {
                    // The server's page field, not the local counter, decides whether the list
                    // replaces or extends the view's list. More pages are reported while total
                    // exceeds page: total 3 with page 2 gives true, total 3 with page 3 gives
                    // false.
                    if (bean.getPage() == 1) {
                        view.getFirstMyCoupons(bean.getList(), bean.getTotal() > bean.getPage());
                    } else {
                        view.getNextMyCoupons(bean.getList(), bean.getTotal() > bean.getPage());
                    }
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

    /**
     * Same request shape, callbacks and view methods as getCoupons, but it adds a city name and
     * posts to a different endpoint. getFirstMyCoupons is its only caller here.
     */
    private void getCouponsV2(String orderId, String user, String token, String planId, String cityName) {
        ReqMyCouponsV2 req = new ReqMyCouponsV2();
        req.setUserId(user);
        req.setOrderId(orderId);
        req.setPage(this.page);
        req.setToken(token);
        req.setPlanId(planId);
        // A null or empty city is sent as an empty string, so the city field is set on the request
        // in every case.
        if (TextUtils.isEmpty(cityName)) {
            req.setCityName("");
        } else {
            req.setCityName(cityName);
        }

        JSONObject object = JsonUtil.objectToJsonObject(req);

        // Responses are handled exactly as in getCoupons: logout on an invalid token, a first or
        // next page on "0", the server message on other codes.
        VolleyManager.getInstance().request("https://m.ticketshop.example/s/availableCouponList", object, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepMyCouponsBean bean = JsonUtil.jsonToBean(jsonObject, RepMyCouponsBean.class);
                if (bean.getErrorCode().equals(ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
                } else if (bean.getErrorCode().equals("0")) {
                    if (bean.getPage() == 1) {
                        view.getFirstMyCoupons(bean.getList(), bean.getTotal() > bean.getPage());
                    } else {
                        view.getNextMyCoupons(bean.getList(), bean.getTotal() > bean.getPage());
                    }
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

    @Override
    public void getNextMyCoupons(String orderId, String userId, String token, String planId) {
        // The counter rises before the request and is not rolled back when the request fails, so
        // the next call asks for the page after.
        page++;
        // Pages after the first go through getCoupons, while the first page uses getCouponsV2.
        // Both report through the same view methods.
        getCoupons(orderId, userId, token, planId);
    }

    @Override
    public void getFirstMyCoupons(String orderId, String userId, String token, String planId, String cityName) {
        // Resetting to 1 restarts coupon paging. Any later getNextMyCoupons continues from page 2.
        page = 1;
        getCouponsV2(orderId, userId, token, planId, cityName);
    }

    @Override
    public void addMyCoupon(String user, String coupon, String token) {
        ReqAddCoupon req = new ReqAddCoupon();
        req.setUserId(user);
        // The entered coupon code travels in the request bean's pwd field.
        req.setPwd(coupon);
        req.setToken(token);

        JSONObject object = JsonUtil.objectToJsonObject(req);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/newAddCoupon", object, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (bean.getErrorCode().equals("0")) {
                    // Success only notifies the view. No coupon list is reloaded here.
                    view.addCouponSuccess();
                } else if (bean.getErrorCode().equals(ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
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

    @Override
    public void getPayType(String user, String token, int isDK, String system, String payFactory) {
        // The dialog is hidden at the end of both callbacks, after the view has been notified.
        view.showProgressDialog("获取中...");
        ReqPayType req = new ReqPayType();
        req.setUserId(user);
        req.setToken(token);
        req.setIsDK(isDK);
        // system and payFactory are optional and set on the request only when non-empty. isDK goes
        // as an int here, while getPayInfo sends it as a string.
        if (!TextUtils.isEmpty(system)) {
            req.setSystem(system);
        }
        if (!TextUtils.isEmpty(payFactory)) {
            req.setPayFactory(payFactory);
        }
        JSONObject object = JsonUtil.objectToJsonObject(req);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/mobilePayTypeAndActivity", object, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepPayTypeBean bean = JsonUtil.jsonToBean(jsonObject, RepPayTypeBean.class);
                if (bean.getErrorCode().equals("0")) {
                    // A "0" reply whose list is null or empty is reported as a network failure, so
                    // getPayType on the view is only called with at least one payment type.
                    if (bean.getData() != null && bean.getData().size() != 0) {
                        view.getPayType(bean.getData());
                    } else {
                        view.onFail("网络出现故障了");
                    }
                } else if (bean.getErrorCode().equals(ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
                } else {
                    view.onFail(bean.getErrorMsg());
                }
                view.hideProgressDialog();
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
                view.hideProgressDialog();
            }
        });
    }

    /**
     * Checks a bank card number against an order and pay type. There is no token-invalid branch,
     * so every non-zero code goes to payVerifyCardNoFail with the server message.
     */
    @Override
    public void payVerifyCardNo(String order, String payType, String accNo) {
        view.showProgressDialog("验证中...");
        Map<String, String> map = new HashMap<>();
        map.put("order", order);
        map.put("payType", payType);
        map.put("accNo", accNo);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/unionPay-verify-cardNo", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (bean.getErrorCode().equals("0")) {
                    view.payVerifyCardNoSuccess();
                } else {
                    view.payVerifyCardNoFail(bean.getErrorMsg());
                }
                view.hideProgressDialog();
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A network failure goes to the general onFail, not to payVerifyCardNoFail, so the
                // view gets different callbacks for server and network failures.
                view.onFail("网络出现故障了");
                view.hideProgressDialog();
            }
        });
    }


    /**
     * Asks the server for coupons it recommends for this order and plan. couponPwdList is passed
     * through as a single string, unchanged.
     */
    @Override
    public void getRecommendCouponList(String orderId, String planId, String userId, String token, String couponPwdList) {
        view.showProgressDialog("");
        ReqRecommendCouponList req = new ReqRecommendCouponList();
        req.setOrderId(orderId);
        req.setUserId(userId);
        req.setCouponPwdList(couponPwdList);
        req.setPlanId(planId);
        req.setToken(token);

        JSONObject mJsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.ticketshop.example/s/recommendCouponList", mJsonObject, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepRecommentCouponListBean bean = JsonUtil.jsonToBean(jsonObject, RepRecommentCouponListBean.class);
                // On "0" the list goes to the view with the flag true. A token-invalid code only
                // shows a toast with the server message and, unlike the other coupon calls, does
                // not log out.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.getRecommendCouponList(bean.getSeatCounponlist(), true);
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    ToastUtils.showShortToast(bean.getErrorMsg());
                } else {
                    // On a server error the message is shown first. Any list the server still
                    // returned is then passed on with the usable flag false. Only the first
                    // entry's coupon list is looked at, and only when that list is not empty.
                    view.onFail(bean.getErrorMsg());
                    if (bean.getSeatCounponlist() != null) {
                        if (!bean.getSeatCounponlist().isEmpty() && bean.getSeatCounponlist().get(0).getCouponList() != null) {
                            view.getRecommendCouponList(bean.getSeatCounponlist(), false);
                        } else {
                            view.getRecommendCouponList(bean.getSeatCounponlist(), false);
                        }
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // On network failure the message is shown before the dialog is hidden. The success
                // callback hides the dialog first.
                view.onFail("网络出现故障了");
                view.hideProgressDialog();
            }
        });
    }

    /**
     * Uses the same card-list endpoint as getCards, but sends the coupon counter page, not
     * mCardPage. It passes the whole returned pageInfo to showMovieCiCardCount without any paging
     * bookkeeping.
     */
    @Override
    public void getCardsCounts(String orderId, String user, String token, String planId, boolean valueUse) {
        ReqPayCards req = new ReqPayCards();
        req.setOrderNo(orderId);
        req.setUserId(user);
        req.setToken(token);
        req.setPlanId(planId);
        req.setPage(page);

        JSONObject object = JsonUtil.objectToJsonObject(req);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/getMyCards", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepSelectMyCardsBean bean = JsonUtil.jsonToBean(jsonObject, RepSelectMyCardsBean.class);
                // Every failure path first gives the view an empty list with the caller's valueUse
                // flag, then shows the message if there is one. A missing data block or pageInfo
                // gives an empty list with no message.
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showMovieCiCardCount(new ArrayList<>(), valueUse);
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                if (bean.getData() == null || bean.getData().getPageInfo() == null) {
                    view.showMovieCiCardCount(new ArrayList<>(), valueUse);
                    return;
                }
                view.showMovieCiCardCount(bean.getData().getPageInfo(), valueUse);
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.showMovieCiCardCount(new ArrayList<>(), valueUse);
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Sets mCardPage to 1 and shows the dialog that the getCards callbacks hide.
     */
    @Override
    public void getFirstPageCards(String orderId, String user, String token, String planId) {
        view.showProgressDialog("");
        mCardPage = 1;
        getCards(orderId, user, token, planId, mCardPage);
    }

    @Override
    public void getNextPageCards(String orderId, String user, String token, String planId) {
        // No dialog is shown here, but the getCards callbacks still call hideProgressDialog.
        getCards(orderId, user, token, planId, mCardPage);
    }

    /**
     * Asks the server to price the order with a chosen card. When cardId is empty the key is left
     * out, so only the user, token and order id are sent.
     */
    @Override
    public void checkCardPrice(String orderId, String userId, String token, String cardId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        if (!TextUtils.isEmpty(cardId)) {
            map.put("cardId", cardId);
        }
        map.put("orderId", orderId);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/movieCard/checkedCardPrice", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepCheckCardPriceBean bean = JsonUtil.jsonToBean(jsonObject, RepCheckCardPriceBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.getCheckCardPrice(bean.getData());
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

    /**
     * Requests the card verification message for an order. On "0" the view is told to show its
     * verification step via showVerifyMovieCardView, and other codes show the server message.
     */
    @Override
    public void sendCardMessage(String orderId, String user, String token, String planId) {
        view.showProgressDialog("");
        ReqSendCardMsg req = new ReqSendCardMsg();
        req.setOrderNo(orderId);
        req.setPlanId(planId);
        req.setToken(token);
        req.setUserId(user);

        JSONObject object = JsonUtil.objectToJsonObject(req);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/sendCardVaildation", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showVerifyMovieCardView();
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

    /**
     * page is final so the callbacks can use the page that was requested to pick getFirstPageCards
     * or getNextPageCards on error, empty or failed results. The success path instead uses the
     * page number the server returned.
     */
    private void getCards(String orderId, String user, String token, String planId, final int page) {
        ReqPayCards req = new ReqPayCards();
        req.setOrderNo(orderId);
        req.setUserId(user);
        req.setToken(token);
        req.setPlanId(planId);
        req.setPage(page);

        JSONObject object = JsonUtil.objectToJsonObject(req);

        VolleyManager.getInstance().request("https://m.ticketshop.example/s/getMyCards", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepSelectMyCardsBean bean = JsonUtil.jsonToBean(jsonObject, RepSelectMyCardsBean.class);
                // A non-zero code reports an empty list with hasMore false before showing the
                // message, so the view's paging stops.
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    if (page == 1) {
                        view.getFirstPageCards(new ArrayList<>(), false);
                    } else {
                        view.getNextPageCards(new ArrayList<>(), false);
                    }
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                // A missing or empty page also ends paging with false, and mCardPage is left as it
                // was.
                if (bean.getData() == null || bean.getData().getPageInfo() == null || bean.getData().getPageInfo().size() == 0) {
                    if (page == 1) {
                        view.getFirstPageCards(new ArrayList<>(), false);
                    } else {
                        view.getNextPageCards(new ArrayList<>(), false);
                    }
                    return;
                }
                // mCardPage advances only while pages remain. A response of page 1 with total 3
                // moves it from 1 to 2 and reports true. Page 3 with total 3 leaves it unchanged
                // and reports false.
                if (bean.getData().getPage() == 1) {
                    if (bean.getData().getTotal() > bean.getData().getPage()) {
                        mCardPage++;
                    }
                    view.getFirstPageCards(bean.getData().getPageInfo(), bean.getData().getTotal() > bean.getData().getPage());
                } else {
                    if (bean.getData().getTotal() > bean.getData().getPage()) {
                        mCardPage++;
                    }
                    view.getNextPageCards(bean.getData().getPageInfo(), bean.getData().getTotal() > bean.getData().getPage());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                if (page == 1) {
                    view.getFirstPageCards(new ArrayList<>(), false);
                } else {
                    view.getNextPageCards(new ArrayList<>(), false);
                }
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Fetches the sub-entries of a document type under a parent id. The request also carries a
     * fixed method name, and on a non-zero code only the message is shown.
     */
    @Override
    public void getPaperWorkInfo(String parentid, String paperworkType) {
        view.showProgressDialog("");
        ReqPaperWorkSubInfo req = new ReqPaperWorkSubInfo();
        req.setParentid(parentid);
        req.setPaperworkType(paperworkType);
        req.setMethod("getPaperWorkSubInfo");

        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.ticketshop.example/s/userSubInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();

                RepShowPaperWorkSubInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepShowPaperWorkSubInfoBean.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                // A null data list is replaced by an empty one, so on success
                // showPaperWorkInfoView gets a list rather than null.
                if (bean.getData() == null) {
                    bean.setData(new ArrayList<>());
                }
                view.showPaperWorkInfoView(bean.getData());
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Loads the user's point cards. Only the user id is set on the request bean. valueUse is
     * passed back unchanged with every showMovieCardCount call.
     */
    @Override
    public void getJiDianCardsList(String user, boolean valueUse) {
        ReqPayCards req = new ReqPayCards();
        req.setUserId(user);

        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.ticketshop.example/s/pointCard/cardList", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                CardPerformInfoList bean = JsonUtil.jsonToBean(jsonObject, CardPerformInfoList.class);
                // On a server error the view first receives an empty list and then the message. On
                // success the returned data is passed unchanged.
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showMovieCardCount(new ArrayList(), valueUse);
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                view.showMovieCardCount(bean.getData(), valueUse);
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.showMovieCardCount(new ArrayList(), valueUse);
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Works like getJiDianCardsList but loads time cards and reports through showMovieCiCardCount,
     * the same view method getCardsCounts uses.
     */
    @Override
    public void getCiCardsList(String user, boolean valueUse) {
        ReqPayCards req = new ReqPayCards();
        req.setUserId(user);

        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.ticketshop.example/s/pointCard/timeCardList", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                CardPerformInfoList bean = JsonUtil.jsonToBean(jsonObject, CardPerformInfoList.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The error paths match getJiDianCardsList: an empty list first, then the
                    // server or network message.
                    view.showMovieCiCardCount(new ArrayList<>(), valueUse);
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                view.showMovieCiCardCount(bean.getData(), valueUse);
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.showMovieCiCardCount(new ArrayList<>(), valueUse);
                view.onFail("网络出现故障了");
            }
        });
    }

}
