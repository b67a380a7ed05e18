/*
 * Runs the card wallet screen: it pages through the user's bound cards and fetches the channel id.
 * The first-page and next-page methods share getBindCards, which posts user id, token and page to
 * the getMyCards endpoint; mPage is reset to 1 by the first-page call and advanced only when a
 * reply reports more pages, so next-page calls depend on an earlier successful load. getChannelId
 * shows the progress dialog and hides it on both outcomes, and getBindCards hides the dialog
 * whenever a server reply arrives. A reply whose error code equals
 * ConstansUtil.RESPONSE_TOKEN_INVALID logs the user out instead of showing the server message.
 */
package cn.syrivo.tickets.presenter.impl.card;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.card.IMyCardBagView;
import cn.syrivo.tickets.bean.request.ReqPayCards;
import cn.syrivo.tickets.bean.request.card.ReqChannelId;
import cn.syrivo.tickets.bean.response.card.RepChannelBean;
import cn.syrivo.tickets.bean.response.card.RepSelectMyCardsBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.card.IMyCardBagPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的卡包逻辑处理类
 */

public class MyCardBagPresenterImpl implements IMyCardBagPresenter {
    /**
     * Receives every result; set in the constructor and called back from the network replies.
     */
    private IMyCardBagView view;
    /**
     * Next page to request; 0 until getFirstPageBindCards sets it to 1, then changed only by the
     * reply handler.
     */
    private int mPage;

    public MyCardBagPresenterImpl(IMyCardBagView view) {
        this.view = view;
    }

    /**
     * 获取第一页已绑卡
     */
    @Override
    public void getFirstPageBindCards(String userId, String token) {
        mPage = 1;
        getBindCards(userId, token, mPage);
    }

    /**
     * 获取下一页已绑卡
     */
    @Override
    public void getNextPageBindCards(String userId, String token) {
        getBindCards(userId, token, mPage);
    }

    /**
     * 获取渠道号
     */
    @Override
    public void getChannelId() {
        // Unlike the getChannelId methods of the other card presenters, this one takes no label
        // and wraps the request in the progress dialog.
        view.showProgressDialog("");
        ReqChannelId req = new ReqChannelId();
        req.setSource(TXPCConfigs.CHANNEL_NAME);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/getMobileChannel", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                view.hideProgressDialog();
                RepChannelBean bean = JsonUtil.jsonToBean(jsonObject, RepChannelBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.getChannelIdSuccess(bean.getData());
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
     * 获取已绑卡
     */
    private void getBindCards(String userId, final String token, final int page) {
        ReqPayCards req = new ReqPayCards();
        req.setUserId(userId);
        req.setToken(token);
        req.setPage(page);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/getMyCards", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Hidden on any server reply, before the error code is checked.
                view.hideProgressDialog();
                RepSelectMyCardsBean bean = JsonUtil.jsonToBean(jsonObject, RepSelectMyCardsBean.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The requested page picks which fail callback runs, and this happens before
                    // the token check, so the list's fail callback fires even when the user is
                    // then logged out.
                    if (page == 1) {
                        view.showFirstPageBindCardsFail();
                    } else {
                        view.showNextPageBindCardsFail();
                    }
                    // An invalid token ends in view.logout with no message; any other error code
                    // shows the server's message.
                    if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)){
                        view.logout();
                    }else {
                        view.onFail(bean.getErrorMsg());
                    }
                } else {
                    if (bean.getData() != null &&
                            bean.getData().getPageInfo() != null &&
                            bean.getData().getPageInfo().size() != 0) {
                        // The reply's own page number chooses the callback: a reply carrying page
                        // 1 updates the first-page view even if it answered a next-page request.
                        if (bean.getData().getPage() == 1) {
                            boolean more = false;
                            // With total 2, page 1 reports more and sets mPage to 2; page 2
                            // reports no more and mPage stays 2.
                            if (bean.getData().getTotal() > bean.getData().getPage()) {
                                more = true;
                                mPage++;
                            }
                            view.showFirstPageBindCardsView(bean.getData().getPageInfo(), more);
                        } else {
                            boolean more = false;
                            if (bean.getData().getTotal() > bean.getData().getPage()) {
                                more = true;
                                mPage++;
                            }
                            view.showNextPageBindCardsView(bean.getData().getPageInfo(), more);
                        }
                    } else {
                        // No cards on page 1 is reported as a first-page failure; an empty later
                        // page appends an empty list and stops further loading.
                        if (page == 1) {
                            view.showFirstPageBindCardsFail();
                        } else {
                            view.showNextPageBindCardsView(new ArrayList<>(), false);
                        }
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // Transport failures report the page failure by requested page, then a fixed
                // network-failure text; the state code and message are not used.
                if (page == 1) {
                    view.showFirstPageBindCardsFail();
                } else {
                    view.showNextPageBindCardsFail();
                }
                view.onFail("网络出现故障了");
            }
        });
    }
}
