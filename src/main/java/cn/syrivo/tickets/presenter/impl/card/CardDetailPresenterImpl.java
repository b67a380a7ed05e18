/*
 * Backs the card detail screen: it loads one card's details, hides the card on the server, and
 * looks up the channel id. The detail and delete calls post to the same h5Server endpoint with a
 * method field ("getCardInfo" or "unshowCard") plus channel id, user id and card number, showing
 * the progress dialog first and hiding it on every reply or failure. Error code "0" is success,
 * "118" goes to showBindCardFailByChannelIdError with a label naming the presenter method, and
 * other codes pass the server's message to onFail. getChannelId makes no dialog calls and echoes
 * its method label back through getChannelIdSuccess, so a label from the "118" path can be paired
 * with the channel result.
 */
package cn.syrivo.tickets.presenter.impl.card;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.card.ICardDetailView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.card.ReqCardInfo;
import cn.syrivo.tickets.bean.request.card.ReqChannelId;
import cn.syrivo.tickets.bean.response.card.RepCardInfoBean;
import cn.syrivo.tickets.bean.response.card.RepChannelBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.card.ICardDetailPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 卡详情逻辑处理类
 */

public class CardDetailPresenterImpl implements ICardDetailPresenter {
    /**
     * Set only by the constructor; each callback reports through it.
     */
    private ICardDetailView view;

    public CardDetailPresenterImpl(ICardDetailView view) {
        this.view = view;
    }

    /**
     * 获取卡详情
     */
    @Override
    public void getCardInfo(String channelId, String userId, String cardNo) {
        view.showProgressDialog("");
        // ReqCardInfo carries the same three identifiers for both detail and delete; only the
        // method string differs.
        ReqCardInfo req = new ReqCardInfo();
        req.setMethod("getCardInfo");
        req.setUserId(userId);
        req.setChannelId(channelId);
        req.setCardNo(cardNo);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/h5Server", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepCardInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepCardInfoBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showCardDetailView(bean.getData());
                } else if (TextUtils.equals(bean.getErrorCode(), "118")) {
                    // The label is the Java method name "getCardInfo", not a server method;
                    // deleteCard likewise passes "deleteCard".
                    view.showBindCardFailByChannelIdError("getCardInfo");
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
     * 删除卡
     */
    @Override
    public void deleteCard(String channelId, String userId, String cardNo) {
        view.showProgressDialog("");
        ReqCardInfo req = new ReqCardInfo();
        // Deleting sends the method "unshowCard" to the shared endpoint, and the reply is read
        // only as a BaseBean with no data.
        req.setMethod("unshowCard");
        req.setUserId(userId);
        req.setChannelId(channelId);
        req.setCardNo(cardNo);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/h5Server", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.deleteCardSuccess();
                } else if (TextUtils.equals(bean.getErrorCode(), "118")) {
                    view.showBindCardFailByChannelIdError("deleteCard");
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
        ReqChannelId req = new ReqChannelId();
        req.setSource(TXPCConfigs.CHANNEL_NAME);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/getMobileChannel", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepChannelBean bean = JsonUtil.jsonToBean(jsonObject, RepChannelBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // method is final so the anonymous callback can capture it and return it
                    // unchanged alongside the channel data.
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
