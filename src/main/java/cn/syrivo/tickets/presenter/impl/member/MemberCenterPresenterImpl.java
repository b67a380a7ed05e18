/*
 * Fetches a member's score and growth level from the server for the member-center screen. Each
 * method wraps the user id in a ReqUserInfo, turns it into a JSONObject with JsonUtil and posts it
 * through the shared VolleyManager instance. The asynchronous callback parses the reply into a
 * response bean and reports to the view given at construction.
 */
package cn.syrivo.tickets.presenter.impl.member;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.member.IMemberCenterView;
import cn.syrivo.tickets.bean.request.ReqUserInfo;
import cn.syrivo.tickets.bean.response.member.RepMemberLevelBean;
import cn.syrivo.tickets.bean.response.member.RepScoreBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.member.IMemberCenterPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class MemberCenterPresenterImpl implements IMemberCenterPresenter {

    /**
     * Held for the presenter's whole life and called back from the network callbacks, not from the
     * caller's thread of control.
     */
    private IMemberCenterView view;

    public MemberCenterPresenterImpl(IMemberCenterView view) {
        this.view = view;
    }

    @Override
    public void getMyScore(String userId) {
        ReqUserInfo requestBean = new ReqUserInfo();
        requestBean.setUserId(userId);

        JSONObject jsonObject = JsonUtil.objectToJsonObject(requestBean);
        VolleyManager.getInstance().request("https://m.tickets-app.example/s/actionGrowth/getIntegral", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The parsed score bean goes straight to the view with no error-code branch,
                // unlike getMemberLevel below.
                RepScoreBean scoreBean = JsonUtil.jsonToBean(jsonObject, RepScoreBean.class);
                view.showMyScore(scoreBean);
            }

            @Override
            public void onFail(int errorState, String errorMsg) {

            }
        });
    }

    @Override
    public void getMemberLevel(String userId) {
        // The dialog opened here is closed as the first step of both callbacks, so it closes
        // whether the request succeeds or fails.
        view.showProgressDialog("");
        ReqUserInfo requestBean = new ReqUserInfo();
        requestBean.setUserId(userId);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(requestBean);

        VolleyManager.getInstance().request("https://m.tickets-app.example/s/actionGrowth/getGrowth", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMemberLevelBean levelBean = JsonUtil.jsonToBean(jsonObject, RepMemberLevelBean.class);
                // TextUtils.equals treats null as unequal to "0", so a reply with no error code
                // goes to onFail with the server's message.
                if (TextUtils.equals(levelBean.getErrorCode(), "0")) {
                    view.showMemberLevel(levelBean.getData());
                } else {
                    view.onFail(levelBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int errorState, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }
}
