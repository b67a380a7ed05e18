/*
 * Presenter for the attraction payment screen. Each public method fills a request bean, turns it
 * into a JSONObject with JsonUtil, sends it through the shared VolleyManager instance and, in the
 * callback, maps the reply onto a response bean. An error code of "0" counts as success, and the
 * bean's data goes to the ISYMuseumPayView; any other code passes the server's message to
 * view.onFail, and transport failures report a fixed network-failure text. Methods that open a
 * progress dialog close it again in both callbacks before touching the view. The one piece of
 * shared state is mCardPage, which getFirstPageCards resets, getCards advances after each page
 * that has a successor, and getNextPageCards reads.
 */
package cn.syrivo.tickets.presenter.impl.museum;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.museum.ISYMuseumPayView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.card.CardPerformInfoList;
import cn.syrivo.tickets.bean.request.ReqAddCoupon;
import cn.syrivo.tickets.bean.request.ReqPayCards;
import cn.syrivo.tickets.bean.request.ReqSendCardMsg;
import cn.syrivo.tickets.bean.request.museum.ReqCancelOrder;
import cn.syrivo.tickets.bean.request.museum.ReqGetMuseum;
import cn.syrivo.tickets.bean.request.museum.ReqMyCoupon;
import cn.syrivo.tickets.bean.request.museum.ReqPayTicket;
import cn.syrivo.tickets.bean.request.show.ReqPaperWorkSubInfo;
import cn.syrivo.tickets.bean.response.card.RepSelectMyCardsBean;
import cn.syrivo.tickets.bean.response.museum.RepMuseumCouponsBean;
import cn.syrivo.tickets.bean.response.museum.RepPayMuseumBean;
import cn.syrivo.tickets.bean.response.museum.RepVenuePayTypeBean;
import cn.syrivo.tickets.bean.response.show.RepShowPaperWorkSubInfoBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.museum.ISYMuseumPayPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SYMuseumPayPresenterImpl implements ISYMuseumPayPresenter {

    /**
     * Set once in the constructor; every callback below reports through it, including callbacks
     * for requests still in flight.
     */
    private ISYMuseumPayView view;
    /**
     * Next card page to request. getFirstPageCards sets it to 1, getCards adds one each time a
     * reply reports a total greater than its page, and getNextPageCards sends its current value;
     * getCardsCounts never reads or writes it.
     */
    private int mCardPage;

    public SYMuseumPayPresenterImpl(ISYMuseumPayView view) {
        this.view = view;
    }

    @Override
    public void cancelOrder(String orderNo, String userId, String token) {
        // The dialog is opened with empty text; both callbacks close it before reporting anything.
        view.showProgressDialog("");
        ReqCancelOrder req = new ReqCancelOrder();
        req.setUserId(userId);
        req.setOrderNo(orderNo);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/cancelOrder", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                // TextUtils.equals tolerates a null error code, which then simply counts as
                // failure and goes to onFail.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.cancelOrderSuccess();
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // The library's state and errorMsg are dropped here; the user sees only the fixed
                // network-failure text.
                view.onFail("网络出现故障了");
            }
        });

    }

    @Override
    public void getMyCoupons(String attractionsId, String day, String userId, String token) {
        view.showProgressDialog("");
        ReqMyCoupon req = new ReqMyCoupon();
        req.setAttractionsId(attractionsId);
        req.setDay(day);
        req.setUserId(userId);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/attractionsCouponList", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMuseumCouponsBean bean = JsonUtil.jsonToBean(jsonObject, RepMuseumCouponsBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A null data block and a null coupon list are both turned into an empty list,
                    // so view.getMyCoupons never receives null.
                    if (bean.getData() == null || bean.getData().getCouponList() == null) {
                        view.getMyCoupons(new ArrayList<>());
                    } else {
                        view.getMyCoupons(bean.getData().getCouponList());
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
    public void addMyCoupon(String user, String coupon, String token) {
        // No progress dialog is opened here, and the callback is a CallBack rather than a
        // BaseCallBack. The coupon string entered by the user is sent in the request's pwd field.
        ReqAddCoupon req = new ReqAddCoupon();
        req.setUserId(user);
        req.setPwd(coupon);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/newAddCoupon", object, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (bean.getErrorCode().equals("0")) {
                    view.addCouponSuccess();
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
    public void payTicket(String attractionsId, String day, String userId, String token,
                          String subPapeworkId,
                          String coupons, String orderNo,
                          List<String> card, String vaildCode, String payType,
                          String bankType) {
        // Required values (attraction id, day, user, token, order number) are always set. Each
        // optional value is copied only when non-empty, so a blank coupon, validation code, pay
        // type, bank type or sub-paperwork id leaves that field unset instead of sending an empty
        // string. card must be non-null, because its size is read directly.
        view.showProgressDialog("");
        ReqPayTicket req = new ReqPayTicket();
        req.setAttractionsId(attractionsId);
        req.setDay(day);
        req.setUserId(userId);
        req.setToken(token);
        if (!TextUtils.isEmpty(coupons)) {
            req.setCoupons(coupons);
        }
        req.setOrderNo(orderNo);
        // An empty card list leaves the card field unset, matching the treatment of the blank
        // strings above.
        if (card.size() > 0) {
            req.setCard(card);
        }
        if (!TextUtils.isEmpty(vaildCode)) {
            req.setVaildCode(vaildCode);
        }
        if (!TextUtils.isEmpty(payType)) {
            req.setPayType(payType);
        }
        if (!TextUtils.isEmpty(bankType)) {
            req.setBankType(bankType);
        }
        if (!TextUtils.isEmpty(subPapeworkId)) {
            req.setSubPapeworkId(subPapeworkId);
        }
        // The source is fixed to "app" for each payment request.
        req.setSource("app");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/payAttractionsTicket", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepPayMuseumBean bean = JsonUtil.jsonToBean(jsonObject, RepPayMuseumBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // On success the payment data is handed to delPayInfo unchanged.
                    view.delPayInfo(bean.getData());
                } else if ("8020".equals(bean.getErrorCode())) {
                    view.showDialog();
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
    public void getPayType(String attractionsId) {
        // Only the attraction id is sent; this request carries no user or token.
        view.showProgressDialog("");
        ReqGetMuseum req = new ReqGetMuseum();
        req.setAttractionsId(attractionsId);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/getAttractionsPayType", object, new
                BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepVenuePayTypeBean bean = JsonUtil.jsonToBean(jsonObject,
                                RepVenuePayTypeBean.class);
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.showPayTypeView(bean.getData());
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
    public void getCouponsCounts(String attractionsId, String day, String userId, String token) {
        // Sends the same request fields to the same endpoint as getMyCoupons, but uses only the
        // coupon count; no dialog is opened in this method.
        ReqMyCoupon req = new ReqMyCoupon();
        req.setAttractionsId(attractionsId);
        req.setDay(day);
        req.setUserId(userId);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/attractionsCouponList", object, new
                BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                        RepMuseumCouponsBean bean = JsonUtil.jsonToBean(jsonObject,
                                RepMuseumCouponsBean.class);
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            // A null data block is shown as a count of 0; otherwise getCouponCount
                            // is passed through as returned.
                            if (bean.getData() == null) {
                                view.showMovieCouponCount(0);
                            } else {
                                view.showMovieCouponCount(bean.getData().getCouponCount());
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
    public void getCardsCounts(String orderNo, String user, String token, String attractionsId, boolean valueUse) {
        // Always asks for page 1 with use-way "museum" and leaves mCardPage alone, so it does not
        // disturb card paging. valueUse is not sent; it is only echoed back to the view.
        ReqPayCards req = new ReqPayCards();
        req.setOrderNo(orderNo);
        req.setUserId(user);
        req.setToken(token);
        req.setAttractionsId(attractionsId);
        req.setPage(1);
        req.setUseWay("museum");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getMyCards", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepSelectMyCardsBean bean = JsonUtil.jsonToBean(jsonObject, RepSelectMyCardsBean
                        .class);
                // On a non-zero code the view first receives an empty list through
                // showMovieCardCount, and then the server message.
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showMovieCardCount(new ArrayList<>(), valueUse);
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                // Missing data or a missing page list is shown as an empty list via
                // showMovieCiCardCount. An empty but non-null list is passed through as it is.
                if (bean.getData() == null || bean.getData().getPageInfo() == null) {
                    view.showMovieCiCardCount(new ArrayList<>(), valueUse);
                    return;
                }
                view.showMovieCiCardCount(bean.getData().getPageInfo(), valueUse);
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // A transport failure here only clears the list; no failure text is shown.
                view.showMovieCardCount(new ArrayList<>(), valueUse);
            }
        });
    }

    @Override
    public void getFirstPageCards(String orderNo, String user, String token, String
            attractionsId) {
        view.showProgressDialog("");
        // Restarts paging: the counter returns to 1 before the request, so the first reply that
        // reports further pages moves it to 2. The dialog opened above is closed by getCards'
        // callbacks.
        mCardPage = 1;
        getCards(orderNo, user, token, attractionsId, mCardPage);
    }

    @Override
    public void getNextPageCards(String orderNo, String user, String token, String
            attractionsId) {
        // Sends whatever mCardPage currently holds and opens no dialog. If the last reply reported
        // no further page, the counter was not advanced and the same page number is requested
        // again.
        getCards(orderNo, user, token, attractionsId, mCardPage);
    }

    @Override
    public void sendCardMessage(String orderNo, String user, String token, String
            attractionsId) {
        // On success the view is only told to show its card verification view; nothing from the
        // reply besides the error code is used.
        view.showProgressDialog("");
        ReqSendCardMsg req = new ReqSendCardMsg();
        req.setOrderNo(orderNo);
        req.setAttractionsId(attractionsId);
        req.setToken(token);
        req.setUserId(user);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/sendCardVaildation", object, new
                BaseCallBack() {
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

    @Override
    public void getPaperWorkInfo(String parentid, String paperworkType) {
        view.showProgressDialog("");
        ReqPaperWorkSubInfo req = new ReqPaperWorkSubInfo();
        req.setParentid(parentid);
        req.setPaperworkType(paperworkType);
        // The request carries a fixed method value of "getPaperWorkSubInfo" alongside parentid and
        // paperworkType.
        req.setMethod("getPaperWorkSubInfo");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/userSubInfo", object, new
                BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                RepShowPaperWorkSubInfoBean bean = JsonUtil.jsonToBean(jsonObject,
                                RepShowPaperWorkSubInfoBean.class);
                        if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.onFail(bean.getErrorMsg());
                            return;
                        }
                        // A null data list is replaced on the bean itself, so
                        // showPaperWorkInfoView always receives a list, possibly an empty one.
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

    @Override
    public void getJiDianCardsList(String user, boolean valueUse) {
        // Only the user id is set on the ReqPayCards: no token, order or page. valueUse is only
        // passed back to the view, and results go to showMovieCardCount.
        ReqPayCards req = new ReqPayCards();
        req.setUserId(user);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/pointCard/cardList", object, new
                BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        CardPerformInfoList bean = JsonUtil.jsonToBean(jsonObject,
                                CardPerformInfoList.class);
                        if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.showMovieCardCount(new ArrayList<>(), valueUse);
                            view.onFail(bean.getErrorMsg());
                            return;
                        }
                        // The list is passed to the view as returned.
                        view.showMovieCardCount(bean.getData(), valueUse);
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        // A transport failure both clears the list and shows the network-failure
                        // text.
                        view.showMovieCardCount(new ArrayList<>(), valueUse);
                        view.onFail("网络出现故障了");
                    }
                });
    }

    @Override
    public void getCiCardsList(String user, boolean valueUse) {

    }

    /**
     * Shared by first-page and next-page loading. The requested page decides which view method
     * gets empty results on failure, while a successful reply is routed by the page the server
     * reports. Example: counter 1, reply page 1, total 3 gives getFirstPageCards(list, true) and
     * the counter becomes 2. The next call sends 2; reply page 2, total 3 gives
     * getNextPageCards(list, true) and the counter becomes 3. Reply page 3, total 3 gives false,
     * and the counter stays 3.
     */
    private void getCards(String orderNo, String user, String token, String attractionsId, final
    int page) {
        ReqPayCards req = new ReqPayCards();
        req.setOrderNo(orderNo);
        req.setUserId(user);
        req.setToken(token);
        req.setAttractionsId(attractionsId);
        req.setPage(page);
        req.setUseWay("museum");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getMyCards", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepSelectMyCardsBean bean = JsonUtil.jsonToBean(jsonObject, RepSelectMyCardsBean
                        .class);
                if (!TextUtils.equals(bean.getErrorCode(),
                        "0")) {
                    // On a server error the matching view method gets an empty list with no next
                    // page, and the message is shown after that.
                    if (page == 1) {
                        view.getFirstPageCards(new ArrayList<>(), false);
                    } else {
                        view.getNextPageCards(new ArrayList<>(), false);
                    }
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                // An empty page list is treated like a missing one: the view gets an empty list
                // with no next page, and the counter is unchanged.
                if (bean.getData() == null || bean.getData().getPageInfo() == null || bean
                        .getData().getPageInfo().size() == 0) {
                    if (page == 1) {
                        view.getFirstPageCards(new ArrayList<>(), false);
                    } else {
                        view.getNextPageCards(new ArrayList<>(), false);
                    }
                    return;
                }
                // getTotal is compared against getPage, so here it acts as a page count, not an
                // item count. The counter moves only when a later page exists.
                if (bean.getData().getPage() == 1) {
                    boolean isHaveNextPage = false;
                    if (bean.getData().getTotal() > bean.getData().getPage()) {
                        isHaveNextPage = true;
                        mCardPage++;
                    }
                    view.getFirstPageCards(bean.getData().getPageInfo(), isHaveNextPage);
                } else {
                    boolean isHaveNextPage = false;
                    if (bean.getData().getTotal() > bean.getData().getPage()) {
                        isHaveNextPage = true;
                        mCardPage++;
                    }
                    view.getNextPageCards(bean.getData().getPageInfo(), isHaveNextPage);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // A transport failure is routed by the requested page, in the same way as the
                // server-error branch.
                if (page == 1) {
                    view.getFirstPageCards(new ArrayList<>(), false);
                } else {
                    view.getNextPageCards(new ArrayList<>(), false);
                }
                view.onFail("网络出现故障了");
            }
        });
    }
}
