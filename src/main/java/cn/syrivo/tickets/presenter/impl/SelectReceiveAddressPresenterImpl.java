/*
 * Loads and deletes a user's saved delivery addresses for the address picker. Both calls post to
 * the same endpoint and differ only in the method name set on the request, "getStressInfo" or
 * "deleteStressInfo". Each shows a progress dialog, hides it first in either callback, and treats
 * an error code of "0" as success.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.ISelectReceiveAddressView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.show.ReqDeleteStressInfo;
import cn.syrivo.tickets.bean.request.show.ReqGetStressInfo;
import cn.syrivo.tickets.bean.response.show.RepShowAddressListBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.ISelectReceiveAddressPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class SelectReceiveAddressPresenterImpl implements ISelectReceiveAddressPresenter {
    private ISelectReceiveAddressView view;

    public SelectReceiveAddressPresenterImpl(ISelectReceiveAddressView activity) {
        this.view = activity;
    }

    @Override
    public void getStressInfo(String userid) {
        view.showProgressDialog("");
        ReqGetStressInfo req = new ReqGetStressInfo();
        req.setUser(userid);
        // The server picks the operation from this method string, so it must match what the shared
        // endpoint expects.
        req.setMethod("getStressInfo");
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/userInfo", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                view.hideProgressDialog();
                RepShowAddressListBean repShowAddressListBean = JsonUtil.jsonToBean(response, RepShowAddressListBean.class);
                if (TextUtils.equals(repShowAddressListBean.getErrorCode(), "0")) {
                    // The user info from the reply carries the address list the view shows.
                    view.showReceiveAddressView(repShowAddressListBean.getUserInfo());
                } else {
                    view.onFail(repShowAddressListBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state,String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void deleteStressInfo(String userid, final int id) {
        view.showProgressDialog("");
        ReqDeleteStressInfo req = new ReqDeleteStressInfo();
        req.setUser(userid);
        req.setMethod("deleteStressInfo");
        req.setId(id);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/userInfo", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(response, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The view removes the entry only after the server confirms with "0"; on any
                    // failure the list is left as it was and only a message is shown.
                    view.deleteReceiveAddressView(id);
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state,String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

}
