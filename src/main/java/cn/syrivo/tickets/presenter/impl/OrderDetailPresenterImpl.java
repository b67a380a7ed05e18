/*
 * Fetches one film order's detail and shows it on IOrderDetailView, or shows a failure message
 * there. The progress dialog shown before sending is hidden first in every callback. The reply's
 * error code and its data together decide between the detail, a logout, a not-found message and
 * the server's message.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.activity.iview.IOrderDetailView;
import cn.syrivo.tickets.bean.request.ReqOrderInfo;
import cn.syrivo.tickets.bean.response.RepOrderDetailBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.event.LogoutEvent;
import cn.syrivo.tickets.presenter.ipresenter.IOrderDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Presenter of the film order detail screen (orderInfo).
 */
public class OrderDetailPresenterImpl implements IOrderDetailPresenter {

    private IOrderDetailView view;

    public OrderDetailPresenterImpl(IOrderDetailView view) {
        this.view = view;
    }

    /**
     * The screen passes the user id, the token and the order number, in that order.
     */
    @Override
    public void getOrderInfo(String userId, String token, String orderNo) {
        view.showProgressDialog("正在加载");
        ReqOrderInfo req = new ReqOrderInfo();
        req.setUserId(userId);
        req.setToken(token);
        req.setOrderNo(orderNo);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/orderInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepOrderDetailBean bean = JsonUtil.jsonToBean(jsonObject, RepOrderDetailBean.class);
                // A "0" reply without data does not count as success; it falls through to the
                // not-found branch below.
                if (TextUtils.equals(bean.getErrorCode(), "0") && bean.getData() != null) {
                    view.showOrderDetail(bean.getData());
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    // the screen has no login-out callback: log out locally and tell the user
                    ConstansUtil.userLogout(AppApplication.getInstance());
                    // Posting sticky keeps the last LogoutEvent in EventBus, so subscribers that
                    // register after this still receive it. The local logout runs before the post.
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    // After the logout, the server's own message is still shown.
                    view.onFail(bean.getErrorMsg());
                } else if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // This branch is reached only for a "0" code with null data, and a fixed
                    // not-found message replaces the server's.
                    view.onFail("没有找到订单");
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // The transport state and message are ignored, and a fixed text is shown instead.
                view.onFail("网络出现故障了");
            }
        });
    }
}
