/*
 * Builds ticket-booking requests for one product, time and price, and hands the server's answer to
 * the view. One call fetches venue information with a JSON body built from a request object; the
 * other fetches seat data by sending a parameter map with a fixed return value. Both show a
 * progress dialog first and hide it in each callback. Both report the server message when the
 * error code is not "0" and a fixed message on transport failure.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IShowBookTicketView;
import cn.syrivo.tickets.bean.request.ReqShowBuyInfo;
import cn.syrivo.tickets.bean.response.show.RepDaMaiSeatBean;
import cn.syrivo.tickets.bean.response.show.RepProductPlaceInfoBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IShowBookTicketPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowBookTicketPresenterImpl implements IShowBookTicketPresenter {

    private IShowBookTicketView view;

    public ShowBookTicketPresenterImpl(IShowBookTicketView view) {
        this.view = view;
    }

    @Override
    public void getProductPlaceInfo(int productId, String user, int productTimeId, long productPriceId, int quantity) {
        // Shorter overload: the empty strings for requestId, token, seatInfo and cityId are
        // skipped by the isEmpty checks below, so those fields stay unset on the request. The user
        // argument moves from second to fifth position in the delegated call.
        getProductPlaceInfo(productId, productTimeId, productPriceId, quantity, user, "", "", "", "");
    }

    @Override
    public void getProductPlaceInfo(int productId, int productTimeId, long productPriceId, int quantity, String user, String requestId, String token, String seatInfo, String cityId) {
        view.showProgressDialog("");
        ReqShowBuyInfo req = new ReqShowBuyInfo();
        // Numeric IDs and the quantity are sent as decimal strings; for example, a productPriceId
        // of 120L becomes "120".
        req.setProductId("" + productId);
        req.setProductTimeId("" + productTimeId);
        req.setProductPriceId("" + productPriceId);
        req.setQuantity("" + quantity);
        req.setUser(user);
        // Optional fields are set only when non-empty, so a null or empty value leaves the request
        // field at its default.
        if (!TextUtils.isEmpty(requestId)) {
            req.setRequestId(requestId);
        }
        if (!TextUtils.isEmpty(token)) {
            req.setToken(token);
        }
        if (!TextUtils.isEmpty(seatInfo)) {
            req.setSeatInfo(seatInfo);
        }
        if (!TextUtils.isEmpty(cityId)) {
            req.setCityId(cityId);
        }
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.showtickets.example/s/getProductPlaceInfo", jsonObject,
                new CallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepProductPlaceInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepProductPlaceInfoBean.class);
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            // Only the data part of the response reaches the view, and only when
                            // the error code is exactly "0".
                            view.showProductPlaceInfoView(bean.getData());
                        } else {
                            view.onFail(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        view.onFail("\u7f51\u7edc\u51fa\u73b0\u6545\u969c\u4e86");
                    }
                });
    }

    @Override
    public void getDaMaiSeat(int productId, int productTimeId, long productPriceId, int quantity, String user) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("productId", "" + productId);
        map.put("productTimeId", "" + productTimeId);
        map.put("productPriceId", "" + productPriceId);
        map.put("quantity", "" + quantity);
        map.put("user", user);
        // returnUrl is a fixed value sent with every seat request and does not depend on any
        // argument.
        map.put("returnUrl", "txpc-android-damai-show-seat-view");
        VolleyManager.getInstance().request("https://m.showtickets.example/s/getSeatToken", map,
                new CallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepDaMaiSeatBean bean = JsonUtil.jsonToBean(jsonObject, RepDaMaiSeatBean.class);
                        // On any code other than "0" the view receives the server's message
                        // instead of seat data.
                        if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.hideProgressDialog();
                            view.onFail(bean.getErrorMsg());
                        } else {
                            view.getDaMaiSeatSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        view.onFail("\u7f51\u7edc\u51fa\u73b0\u6545\u969c\u4e86");
                    }
                });
    }
}
