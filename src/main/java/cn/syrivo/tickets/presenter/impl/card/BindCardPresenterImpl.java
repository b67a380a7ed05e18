/*
 * Drives the card-binding screen: each public method builds a request object, converts it to JSON
 * with JsonUtil, sends it through the shared VolleyManager and maps the reply onto calls on the
 * view. Replies are parsed into bean classes, and an error code of "0" counts as success; any
 * other code, or a transport failure, ends in view.onFail. bindCard and getCardRule show the
 * view's progress dialog before the request and hide it on every outcome, while getChannelId makes
 * no dialog calls. An error code of "118" from bindCard sends the view the label "bindCard", the
 * same kind of label getChannelId takes and hands back with its result.
 */
package cn.syrivo.tickets.presenter.impl.card;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.card.IBindCardView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.card.ReqBindCard;
import cn.syrivo.tickets.bean.request.card.ReqChannelId;
import cn.syrivo.tickets.bean.response.card.RepCardRuleBean;
import cn.syrivo.tickets.bean.response.card.RepChannelBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.card.IBindCardPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 绑卡逻辑处理类
 */

public class BindCardPresenterImpl implements IBindCardPresenter {
    /**
     * View that receives every result; set once in the constructor and called from the network
     * callbacks after each request returns.
     */
    private IBindCardView view;

    public BindCardPresenterImpl(IBindCardView view) {
        this.view = view;
    }

    /**
     * 绑卡
     */
    @Override
    public void bindCard(String channelId, String userId, String cardNo, String password) {
        view.showProgressDialog("");
        ReqBindCard req = new ReqBindCard();
        // The method name selects the operation on the shared h5Server endpoint, which
        // CardDetailPresenterImpl also posts to with other method names.
        req.setMethod("bindCard");
        req.setChannelId(channelId);
        req.setUserId(userId);
        req.setCardNo(cardNo);
        req.setPassword(password);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/h5Server", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                // Only the error code decides the outcome, so a reply with no data fields still
                // counts as success when the code is "0".
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showBindCardSuccess();
                } else if (TextUtils.equals(bean.getErrorCode(), "118")) {
                    view.showBindCardFailByChannelIdError("bindCard");
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // The transport's own state code and message are dropped in favour of a fixed
                // network-failure text.
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 获取绑卡规则
     */
    @Override
    public void getCardRule() {
        view.showProgressDialog("");
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/getCardRegulations", new JSONObject(), new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepCardRuleBean bean = JsonUtil.jsonToBean(jsonObject, RepCardRuleBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.getBindCardRule(bean.getData());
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
     * 获取平台渠道号
     */
    @Override
    public void getChannelId(final String method) {
        // The source comes from TXPCConfigs.CHANNEL_NAME; the caller's method label is not sent
        // but kept in the closure and returned to the view on success.
        ReqChannelId req = new ReqChannelId();
        req.setSource(TXPCConfigs.CHANNEL_NAME);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/getMobileChannel", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepChannelBean bean = JsonUtil.jsonToBean(jsonObject, RepChannelBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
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
