/*
 * Sends one request that sets the nickname for the user identified by userId and token, then tells
 * IUpdateNickNameView whether the server accepted it. No progress dialog is shown around the
 * request.
 */
package cn.syrivo.tickets.presenter.impl.setting;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.setting.IUpdateNickNameView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.setting.ReqChangeNickName;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.settting.IUpdateNickNamePresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class UpdateNickNamePresenterImpl implements IUpdateNickNamePresenter {
    private IUpdateNickNameView view;
    public UpdateNickNamePresenterImpl(IUpdateNickNameView view) {
        this.view = view;
    }

    @Override
    public void changeNickName(String userId, String token, String nickName) {
        // All three arguments go into the request as given; no empty-name check happens before
        // sending.
        ReqChangeNickName reqChangeNickName = new ReqChangeNickName();
        reqChangeNickName.setUserId(userId);
        reqChangeNickName.setToken(token);
        reqChangeNickName.setNickName(nickName);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqChangeNickName);
        VolleyManager.getInstance().request("https://m.tickets.example/s/setNickName", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                BaseBean baseBean = JsonUtil.jsonToBean(result, BaseBean.class);
                // Only the string errorCode "0" counts as success; any other value, including a
                // missing one, passes the server's errorMsg to onFail.
                if (TextUtils.equals(baseBean.getErrorCode(), "0")) {
                    view.changeNickNameSuccess();
                } else {
                    view.onFail(baseBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }
}
