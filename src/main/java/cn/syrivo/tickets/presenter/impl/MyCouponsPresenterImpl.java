/*
 * Loads the user's coupons one page at a time and redeems coupon codes, reporting each reply to
 * IMyCouponsView. Both list entry points go through getCoupons, whose callback remembers the page
 * that was asked for so the reply reaches the first-page or next-page view method. The page field
 * holds the page that a following getNextMyCoupons should ask for. Every request first checks for
 * a user id, and a token-invalid reply calls loginout instead of reporting a failure.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IMyCouponsView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.request.ReqAddCoupon;
import cn.syrivo.tickets.bean.request.ReqMyCoupons;
import cn.syrivo.tickets.bean.response.RepMyCouponsBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.IMyCouponsPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Presenter of "my coupons": the paged coupon list (newCouponList without an order, as
 * PayPresenterImpl.getCoupons) and redeeming a code (newAddCoupon, as PayPresenterImpl).
 */
public class MyCouponsPresenterImpl implements IMyCouponsPresenter {

    private IMyCouponsView view;

    /** Next page to ask for; getFirstMyCoupons resets it to 1. */
    private int page = 1;

    public MyCouponsPresenterImpl(IMyCouponsView view) {
        this.view = view;
    }

    @Override
    public void getFirstMyCoupons(String userId, String token) {
        // Resetting before the request means a refresh restarts paging even if the reply never
        // arrives.
        page = 1;
        getCoupons(userId, token, 1);
    }

    @Override
    public void getNextMyCoupons(String userId, String token) {
        getCoupons(userId, token, page);
    }

    private void getCoupons(String userId, String token, final int requestPage) {
        // Without a user id, nothing is sent, no dialog is shown, and the view is sent to login.
        if (TextUtils.isEmpty(userId)) {
            view.goToLogin();
            return;
        }
        // Only the first page shows the blocking dialog, but hideProgressDialog still runs on
        // every reply.
        if (requestPage == 1) {
            view.showProgressDialog("正在加载");
        }
        ReqMyCoupons req = new ReqMyCoupons();
        req.setUserId(userId);
        req.setToken(token);
        req.setPage(requestPage);
        req.setOrderId("");
        req.setPlanId("");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/newCouponList", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMyCouponsBean bean = JsonUtil.jsonToBean(jsonObject, RepMyCouponsBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // total is compared with the reply's page number, so it acts as a page count.
                    // With total 3 and page 1, hasMore is true and the next request asks for page
                    // 2. With total 2 and page 2, hasMore is false and page keeps its value.
                    boolean hasMore = bean.getTotal() > bean.getPage();
                    if (hasMore) {
                        page = bean.getPage() + 1;
                    }
                    // A null list becomes an empty one, so the view's list callbacks never receive
                    // null.
                    java.util.List<ItemCoupon> list = bean.getList() == null ? new ArrayList<ItemCoupon>() : bean.getList();
                    // Routing uses the page that was asked for, not the page the server reports.
                    if (requestPage == 1) {
                        view.getFirstMyCoupons(list, hasMore);
                    } else {
                        view.getNextMyCoupons(list, hasMore);
                    }
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A transport failure leaves page unchanged, so the next call asks for the same
                // page again.
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * The screen passes the user id, the code typed or scanned, and the token.
     */
    @Override
    public void addMyCoupon(String userId, String couponCode, String token) {
        if (TextUtils.isEmpty(userId)) {
            view.goToLogin();
            return;
        }
        view.showProgressDialog("正在添加");
        ReqAddCoupon req = new ReqAddCoupon();
        req.setUserId(userId);
        // The coupon code is sent in the request's pwd field.
        req.setPwd(couponCode);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/newAddCoupon", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.addCouponSuccess();
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
                } else {
                    view.addCouponFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.addCouponFail("网络出现故障了");
            }
        });
    }
}
