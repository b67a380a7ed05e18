/*
 * Loads venue seating information for a chosen show, session, price and quantity so the
 * seat-selection view can draw it. getProductPlaceInfo packs its arguments into a ReqShowBuyInfo
 * bean and converts it to JSON. It then posts the JSON through VolleyManager, with a progress
 * dialog shown until either callback runs. Error code "0" hands the reply's data to the view,
 * while other codes and transport failures go to view.onFail.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IShowSelectSeatView;
import cn.syrivo.tickets.bean.request.ReqShowBuyInfo;
import cn.syrivo.tickets.bean.response.show.RepProductPlaceInfoBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IShowSelectSeatPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * desc:话剧购票选座 页
 */

public class ShowSelectSeatPresenterImpl implements IShowSelectSeatPresenter {
    private IShowSelectSeatView view;

    public ShowSelectSeatPresenterImpl(IShowSelectSeatView view) {
        this.view = view;
    }

    @Override
    public void getProductPlaceInfo(String productId, String productTimeId, String productPriceId, String quantity, String user, String requestId, String token, String seatInfo, String cityId) {
        view.showProgressDialog("");
        ReqShowBuyInfo reqShowBuyInfo = new ReqShowBuyInfo();
        // Appending "" turns a null argument into the text "null" instead of leaving the field
        // null; a non-null string passes through unchanged.
        reqShowBuyInfo.setProductId(productId + "");
        reqShowBuyInfo.setProductTimeId(productTimeId + "");
        reqShowBuyInfo.setProductPriceId(productPriceId + "");
        reqShowBuyInfo.setQuantity(quantity + "");
        reqShowBuyInfo.setUser(user);
        // The optional fields requestId, token, seatInfo and cityId are set only when non-empty;
        // otherwise they stay at the bean's defaults.
        if (!TextUtils.isEmpty(requestId)) {
            reqShowBuyInfo.setRequestId(requestId);
        }
        if (!TextUtils.isEmpty(token)) {
            reqShowBuyInfo.setToken(token);
        }
        if (!TextUtils.isEmpty(seatInfo)) {
            reqShowBuyInfo.setSeatInfo(seatInfo);
        }
        if (!TextUtils.isEmpty(cityId)) {
            reqShowBuyInfo.setCityId(cityId);
        }
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqShowBuyInfo);
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/getProductPlaceInfo", jsonObject, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepProductPlaceInfoBean infoBean = JsonUtil.jsonToBean(jsonObject, RepProductPlaceInfoBean.class);
                if (TextUtils.equals(infoBean.getErrorCode(), "0")) {
                    view.showProductPlaceInfoView(infoBean.getData());
                    // The early return skips the failure call below, so exactly one of the two
                    // view methods runs per reply.
                    return;
                }
                view.onFail(infoBean.getErrorMsg());
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

}
