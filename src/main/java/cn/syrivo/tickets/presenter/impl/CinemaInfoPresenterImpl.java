/*
 * Loads a cinema's details and grants new-user coupons, reporting the results to an
 * ICinemaInfoView. The details request shows a progress dialog and hides it on success or failure
 * before reporting. The coupon request runs without a dialog. Both requests treat errorCode "0" as
 * success and turn a network failure into a fixed toast.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.ICinemaInfoView;
import cn.syrivo.tickets.bean.request.ReqUserInfo;
import cn.syrivo.tickets.bean.response.GiveToUserCouponsBean;
import cn.syrivo.tickets.bean.response.RepCinemaInfoBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CinemaInfoCallback;
import cn.syrivo.tickets.presenter.ipresenter.ICinemaInfoPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter of the cinema screen: cinemaDetail (films, dates and sessions) and the new-user
 * coupon grant after a login from the buy button.
 */
public class CinemaInfoPresenterImpl implements ICinemaInfoPresenter {

    private ICinemaInfoView view;

    public CinemaInfoPresenterImpl(ICinemaInfoView view) {
        this.view = view;
    }

    /**
     * The screen passes the cinema id and its isDK flag.
     */
    @Override
    public void initCinemaInfo(String cinemaId, String isDK) {
        // The dialog opened here is closed in both callbacks, so every reply ends it.
        view.showProgressDialog("正在加载");
        Map<String, String> map = new HashMap<>();
        map.put("cinemaId", cinemaId);
        // isDK is sent only when given. A null flag leaves the key out of the request.
        if (isDK != null) {
            map.put("isDK", isDK);
        }
        VolleyManager.getInstance().request("https://m.tickets.example/s/cinemaDetail", map, new CinemaInfoCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepCinemaInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepCinemaInfoBean.class);
                // With errorCode "0" the whole bean goes to the view. Any other code shows the
                // server's message instead.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.dealCinemaInfo(bean);
                } else {
                    view.showErrorToast(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.showErrorToast("网络出现故障了");
            }
        });
    }

    /**
     * 领取用户优惠券; the screen passes the user id and the token (same request as
     * MainPresenterImpl.giveToUserCoupons). giveFlag 1 means coupons were given now.
     */
    @Override
    public void giveToUserCoupons(String userId, String token) {
        ReqUserInfo req = new ReqUserInfo();
        req.setUserId(userId);
        req.setToken(token);
        // The request body is the ReqUserInfo bean, turned into JSON by JsonUtil.
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/giveToUserCoupons", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                GiveToUserCouponsBean bean = JsonUtil.jsonToBean(jsonObject, GiveToUserCouponsBean.class);
                // Needs both a success code and giveFlag 1. A success with any other giveFlag
                // changes nothing on screen.
                if (TextUtils.equals(bean.getErrorCode(), "0") && bean.getGiveFlag() == 1) {
                    view.giveSuccess();
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // Failure only shows the toast; this request opened no dialog, so there is none to
                // hide.
                view.showErrorToast("网络出现故障了");
            }
        });
    }
}
