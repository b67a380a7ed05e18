/*
 * Runs the network calls behind the confirm-order screen and reports each result to the view given
 * to the constructor, which is the only state kept. The four methods other than getChannelId show
 * the view's progress dialog, build a request bean, turn it into a JSONObject with JsonUtil and
 * post it through the VolleyManager singleton. Each callback then picks a view method from the
 * response's errorCode string, where "0" is success. Any transport failure ends in the view's
 * onFail with a fixed network-failure message. A "118" code from productPay gives the view the tag
 * "productPay", the same kind of tag that getChannelId passes back with the channel data.
 */
package cn.syrivo.tickets.presenter.impl.shopping;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.shopping.IConfirmOrderView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqPayType;
import cn.syrivo.tickets.bean.request.card.ReqChannelId;
import cn.syrivo.tickets.bean.request.shopping.ReqProductPay;
import cn.syrivo.tickets.bean.request.show.ReqGetStressInfo;
import cn.syrivo.tickets.bean.response.RepPayTypeBean;
import cn.syrivo.tickets.bean.response.card.RepCardRuleBean;
import cn.syrivo.tickets.bean.response.card.RepChannelBean;
import cn.syrivo.tickets.bean.response.shopping.RepNotEnoughBean;
import cn.syrivo.tickets.bean.response.show.RepShowAddressListBean;
import cn.syrivo.tickets.bean.response.show.ReqShowPayDataBean;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfo;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.shopping.IConfirmOrderPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ConfirmOrderPresenterImpl implements IConfirmOrderPresenter {

    /**
     * Target of every callback; all results, errors and dialog changes are delivered here.
     */
    private IConfirmOrderView view;

    public ConfirmOrderPresenterImpl(IConfirmOrderView view) {
        this.view = view;
    }

    /**
     * 获取支付方式
     */
    @Override
    public void getPayType(String user, String token, String system, String payFactory) {

        // Closed again at the end of both callbacks, so it must not be closed anywhere else before
        // the response arrives.
        view.showProgressDialog("");

        ReqPayType req = new ReqPayType();
        req.setUserId(user);
        req.setToken(token);
        // Always sent as 0 from this screen.
        req.setIsDK(0);

        // system and payFactory are copied only when non-empty, so null or "" leaves those bean
        // fields unset.
        if (!TextUtils.isEmpty(system)) {
            req.setSystem(system);
        }

        if (!TextUtils.isEmpty(payFactory)) {
            req.setPayFactory(payFactory);
        }

        JSONObject object = JsonUtil.objectToJsonObject(req);

        VolleyManager.getInstance().request("https://m.movie-shop.example/s/mobilePayTypeAndActivity", object, new CallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                RepPayTypeBean bean = JsonUtil.jsonToBean(response, RepPayTypeBean.class);
                if (bean.getErrorCode().equals("0")) {
                    // A "0" code with null or empty data still counts as a failure and shows the
                    // network message, so the view's getPayType never receives an empty list.
                    if (bean.getData() != null && bean.getData().size() != 0) {
                        view.getPayType(bean.getData());
                    } else {
                        view.onFail("网络出现故障了");
                    }
                } else if (bean.getErrorCode().equals(ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    //token失效，这里不做提示
                } else {
                    view.onFail(bean.getErrorMsg());
                }
                // Hiding after the branches closes the dialog for every code, including the
                // token-invalid branch that shows no message.
                view.hideProgressDialog();
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
                view.hideProgressDialog();
            }
        });
    }

    /**
     * 获取收货地址
     */
    @Override
    public void getStressInfo(final String user) {
        view.showProgressDialog("");
        ReqGetStressInfo req = new ReqGetStressInfo();
        req.setUser(user);
        req.setMethod("getStressInfo");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.movie-shop.example/s/userInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                // The dialog is closed before the response is parsed, so it closes even when the
                // code is not "0".
                view.hideProgressDialog();
                RepShowAddressListBean bean = JsonUtil.jsonToBean(response, RepShowAddressListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // Only the first address in the list is used; an empty list sends null, so the
                    // view must handle having no address.
                    if (bean.getUserInfo().size() == 0) {
                        view.showReceiveAddressView(null);
                    } else {
                        view.showReceiveAddressView(bean.getUserInfo().get(0));
                    }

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
     * 获取卡规则
     */
    @Override
    public void getCardRule() {
        view.showProgressDialog("");
        // The card-rule request sends an empty JSON body with no user or token.
        JSONObject object = new JSONObject();
        VolleyManager.getInstance().request("https://m.movie-shop.example/s/getCardRegulations", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                view.hideProgressDialog();
                RepCardRuleBean bean = JsonUtil.jsonToBean(response, RepCardRuleBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showCardRule(bean.getData());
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

    @Override
    public void productPay(List<PayShoppingInfo> list, int orderType, String user, String token, String payType, String bankType, String orderUserMobile, String orderUserName, String orderUserStress) {
        view.showProgressDialog("");
        ReqProductPay req = new ReqProductPay();
        req.setUser(user);
        req.setToken(token);
        req.setPayType(payType);
        req.setBankType(bankType);

        // Contact name, mobile and address are optional and are copied only when non-empty.
        if (!TextUtils.isEmpty(orderUserName)) {
            req.setOrderUserName(orderUserName);
        }
        if (!TextUtils.isEmpty(orderUserMobile)) {
            req.setOrderUserMobile(orderUserMobile);
        }
        if (!TextUtils.isEmpty(orderUserStress)) {
            req.setOrderUserStress(orderUserStress);
        }
        // The card number comes only from the first item, so the list must hold at least one item
        // or get(0) throws IndexOutOfBoundsException.
        if (!TextUtils.isEmpty(list.get(0).getCardNo())) {
            req.setCardNo(list.get(0).getCardNo());
        }
        //渠道id
        req.setChannelId(TXPCConfigs.getChannelId());//请求中加入渠道id
        req.setSource("app");
        req.setOrderType(orderType);

        // Builds parallel ";"-joined id and quantity strings. For ids 5, 0, 7 with nums 2, 1, 3
        // the separators are still written for the skipped id, giving "5;;7" and "2;;3", so
        // positions in the two strings stay aligned.
        StringBuffer shoppingIdSB = new StringBuffer();
        StringBuffer shoppingNumSB = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                shoppingIdSB.append(";");
                shoppingNumSB.append(";");
            }
            if (list.get(i).getProductId() > 0) {
                shoppingIdSB.append(list.get(i).getProductId());
                shoppingNumSB.append(list.get(i).getNum());
            }
        }
        // With a single item whose id is not above 0 both strings stay empty and neither field is
        // set. With two or more such items the separators alone make the strings non-empty.
        if (!TextUtils.isEmpty(shoppingIdSB.toString())) {
            req.setCardId(shoppingIdSB.toString());
        }
        if (!TextUtils.isEmpty(shoppingNumSB.toString())) {
            req.setNum(shoppingNumSB.toString());
        }
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.movie-shop.example/s/productPay", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                view.hideProgressDialog();
                // Parsed first as BaseBean only to read the code. The same response is then parsed
                // again into the bean type that matches that code.
                BaseBean bean = JsonUtil.jsonToBean(response, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    ReqShowPayDataBean _bean = JsonUtil.jsonToBean(response, ReqShowPayDataBean.class);
                    view.payControlView(_bean.getData());
                } else if (TextUtils.equals(bean.getErrorCode(), "3")) {//库存不足
                    // The shortage data goes to notEnoughShopping instead of the generic error
                    // message.
                    RepNotEnoughBean bean1 = JsonUtil.jsonToBean(response, RepNotEnoughBean.class);
                    view.notEnoughShopping(bean1.getData());
                } else if (TextUtils.equals(bean.getErrorCode(), "118")) {
                    // No message is shown here; the view receives the tag "productPay" instead.
                    view.showBindCardFailByChannelIdError("productPay");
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
     * 获取channelId
     */
    @Override
    public void getChannelId(final String method) {
        // Shows no progress dialog, unlike the other requests in this presenter. The method tag is
        // handed back unchanged with the channel data, so the view can tell which call asked for
        // it.
        ReqChannelId req = new ReqChannelId();
        req.setSource(TXPCConfigs.CHANNEL_NAME);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.movie-shop.example/s/getMobileChannel", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                RepChannelBean bean = JsonUtil.jsonToBean(response, RepChannelBean.class);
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
