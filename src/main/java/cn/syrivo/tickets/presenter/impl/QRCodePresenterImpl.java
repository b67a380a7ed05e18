/*
 * Turns a scanned code into one of three server calls and reports each outcome to the IQRCodeView
 * given at construction. addMyCoupon and bindCard send the user to login when the user id is
 * empty. Otherwise they show a progress dialog and hide it in every callback before branching on
 * the reply's error code. A bindCard reply of 118 reaches the view as a channel-id failure tagged
 * "bindCard". getChannelId hands that same tag back with the new id, so the screen can chain the
 * two calls, and no other state is kept here between them.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IQRCodeView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqAddCoupon;
import cn.syrivo.tickets.bean.request.card.ReqBindCard;
import cn.syrivo.tickets.bean.request.card.ReqChannelId;
import cn.syrivo.tickets.bean.response.card.RepChannelBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.IQRCodePresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Presenter of the scan screen: a scanned coupon code is redeemed (newAddCoupon), a scanned
 * "card|password" is bound (h5Server bindCard, as BindCardPresenterImpl), and a channel-id error
 * (118) is repaired through getMobileChannel.
 */
public class QRCodePresenterImpl implements IQRCodePresenter {

    /**
     * Every result of every call goes to this view; it is the only state and is set once in the
     * constructor.
     */
    private IQRCodeView view;

    public QRCodePresenterImpl(IQRCodeView view) {
        this.view = view;
    }

    /**
     * The screen passes the user id, the scanned code and the token; success hands the code back.
     */
    @Override
    public void addMyCoupon(String userId, final String couponCode, String token) {
        // An empty or null user id means no login, so no request is sent and no dialog is opened.
        if (TextUtils.isEmpty(userId)) {
            view.goToLogin();
            return;
        }
        view.showProgressDialog("正在添加");
        ReqAddCoupon req = new ReqAddCoupon();
        req.setUserId(userId);
        // The scanned code travels in the request's pwd field, next to the user id and the token
        // the screen passed in.
        req.setPwd(couponCode);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        // VolleyManager delivers both callbacks on the main thread, so the view is touched
        // directly inside them.
        VolleyManager.getInstance().request("https://m.tickets.example/s/newAddCoupon", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The dialog is hidden before branching, so it closes on success, rejection and
                // logout alike.
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                // Only error code "0" counts as success; the code handed back is the one captured
                // when the call was made, so scanning ABC123 ends in addCouponSuccess("ABC123").
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.addCouponSuccess(couponCode);
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    // A token the server reports as invalid ends the session instead of showing an
                    // error message.
                    view.loginout();
                } else {
                    view.addCouponFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // The transport's state and message are dropped; the user sees the same fixed
                // network text for every failure.
                view.hideProgressDialog();
                view.addCouponFail("网络出现故障了");
            }
        });
    }

    /**
     * The screen passes the channel id, the user id, the card number and the card password.
     */
    @Override
    public void bindCard(String channelId, String userId, String cardNo, String password) {
        if (TextUtils.isEmpty(userId)) {
            view.goToLogin();
            return;
        }
        view.showProgressDialog("");
        ReqBindCard req = new ReqBindCard();
        // The shared endpoint takes its operation from this method field, so this value selects
        // the bind.
        req.setMethod("bindCard");
        req.setChannelId(channelId);
        req.setUserId(userId);
        req.setCardNo(cardNo);
        req.setPassword(password);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/h5Server", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showBindCardSuccess();
                } else if (TextUtils.equals(bean.getErrorCode(), "118")) {
                    view.showBindCardFailByChannelIdError("bindCard");
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    view.loginout();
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
     * 获取渠道号; the method tag (e.g. "bindCard") comes back with the channel id so the screen
     * can retry that operation.
     */
    @Override
    public void getChannelId(final String method) {
        ReqChannelId req = new ReqChannelId();
        // Only the configured channel name is sent, with no user id check and no progress dialog,
        // so this runs without blocking the screen.
        req.setSource(TXPCConfigs.CHANNEL_NAME);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getMobileChannel", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepChannelBean bean = JsonUtil.jsonToBean(jsonObject, RepChannelBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The caller's method tag is echoed back unchanged together with the channel
                    // id taken from the reply's data.
                    view.getChannelIdSuccess(bean.getData(), method);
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
