/*
 * Fetches one coupon's rules by coupon id and hands the result to an ICouponDetailView. A progress
 * dialog with an empty message is shown first and hidden in both callbacks. errorCode "0" shows
 * the detail. Any other code, or a network failure, goes to onFail with the server's message or a
 * fixed one.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.ICouponDetailView;
import cn.syrivo.tickets.bean.response.CouponDetailBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.ICouponDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter of the coupon detail screen: the coupon's rules text (getCouponDesc).
 */
public class CouponDetailPresenterImpl implements ICouponDetailPresenter {

    private ICouponDetailView view;

    public CouponDetailPresenterImpl(ICouponDetailView view) {
        this.view = view;
    }

    @Override
    public void getCouponDetail(String couponId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        // The coupon id is the only parameter.
        map.put("couponId", couponId);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getCouponDesc", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                CouponDetailBean bean = JsonUtil.jsonToBean(jsonObject, CouponDetailBean.class);
                // The whole bean goes to the view, not only its text.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showCouponDetail(bean);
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
}
