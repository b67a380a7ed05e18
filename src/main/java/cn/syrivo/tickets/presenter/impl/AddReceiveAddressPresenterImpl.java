/*
 * Loads the city list for the address form and adds or updates a delivery address through the
 * server. Both address operations build the same request type, are sent to the same user-info
 * endpoint, and differ only in the method string and in whether an id is set. Each call shows a
 * progress dialog before sending and hides it first in both callbacks. The city list shows the
 * dialog only when a select-city dialog is wanted. The same flag decides whether the dialog is
 * hidden, and it is passed on to the view. An error code other than "0" shows the server message;
 * a transport failure shows a fixed network message.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IAddReceiveAddressView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.show.ReqAddReceiveAddress;
import cn.syrivo.tickets.bean.response.city.RepRCityBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.ipresenter.IAddReceiveAddressPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddReceiveAddressPresenterImpl implements IAddReceiveAddressPresenter {

    private IAddReceiveAddressView view;

    public AddReceiveAddressPresenterImpl(IAddReceiveAddressView view) {
        this.view = view;
    }

    @Override
    public void getCityList() {
        // Loads the city list without a progress dialog.
        getCityList(false);
    }

    @Override
    public void getCityList(final boolean isShowSelectCityDialog) {
        if (isShowSelectCityDialog) {
            view.showProgressDialog("");
        }
        Map<String, String> request = new HashMap();
        // A GET with an empty parameter map.
        VolleyManager.getInstance().requestForGet("https://m.cinema.example/s/theatre/cityList", request, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The dialog is hidden before parsing, so it closes even when the server reports
                // an error.
                if (isShowSelectCityDialog) {
                    view.hideProgressDialog();
                }
                RepRCityBean repCityListBean = JsonUtil.jsonToBean(jsonObject, RepRCityBean.class);
                if (!TextUtils.equals(repCityListBean.getErrorCode(), "0")) {
                    view.onFail(repCityListBean.getErrorMsg());
                    return;
                }
                // Passes the flag back so the view can decide whether to open city selection.
                view.showCityListView(isShowSelectCityDialog, repCityListBean.getData());
            }

            @Override
            public void onFail(int state, String errorMsg) {
                if (isShowSelectCityDialog) {
                    view.hideProgressDialog();
                }
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void addStreetInfo(String user, String userName, String phoneCountryCode, String mobile, String city,
                              int cityId, String address, int cityLevel1, int cityLevel2, int cityLevel3) {
        // The dialog is shown before the request is built, and both callbacks hide it.
        view.showProgressDialog("");
        ReqAddReceiveAddress reqAddReceiveAddress = new ReqAddReceiveAddress();
        reqAddReceiveAddress.setUser(user);
        // The server picks the operation from this method string; update uses a different one.
        reqAddReceiveAddress.setMethod("addStressInfo");
        reqAddReceiveAddress.setUserName(userName);
        reqAddReceiveAddress.setPhoneCountryCode(phoneCountryCode);
        reqAddReceiveAddress.setMobile(mobile);
        reqAddReceiveAddress.setCity(city);
        reqAddReceiveAddress.setCityId(cityId);
        reqAddReceiveAddress.setAddress(address);
        // Three city levels are passed as given, with no check that they match cityId.
        reqAddReceiveAddress.setCityLevel1(cityLevel1);
        reqAddReceiveAddress.setCityLevel2(cityLevel2);
        reqAddReceiveAddress.setCityLevel3(cityLevel3);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqAddReceiveAddress);
        VolleyManager.getInstance().request("https://m.cinema.example/s/userInfo", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Hidden before the error-code check, so the dialog closes on every outcome.
                view.hideProgressDialog();
                BaseBean baseBean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (!TextUtils.equals(baseBean.getErrorCode(), "0")) {
                    view.onFail(baseBean.getErrorMsg());
                    return;
                }
                view.addReceiveAddressSuccessView();
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void updateStreetInfo(int id, String user, String userName, String phoneCountryCode, String mobile, String city,
                                 int cityId, String address, int cityLevel1, int cityLevel2, int cityLevel3) {
        // The dialog is shown first and hidden in both callbacks.
        view.showProgressDialog("");
        ReqAddReceiveAddress reqAddReceiveAddress = new ReqAddReceiveAddress();
        // The id of the existing address to change; this is the only field add does not set.
        reqAddReceiveAddress.setId(id);
        reqAddReceiveAddress.setUser(user);
        // Same endpoint as add, told apart only by this method string.
        reqAddReceiveAddress.setMethod("changeStressInfo");
        reqAddReceiveAddress.setUserName(userName);
        reqAddReceiveAddress.setPhoneCountryCode(phoneCountryCode);
        reqAddReceiveAddress.setMobile(mobile);
        reqAddReceiveAddress.setCity(city);
        reqAddReceiveAddress.setCityId(cityId);
        reqAddReceiveAddress.setAddress(address);
        reqAddReceiveAddress.setCityLevel1(cityLevel1);
        reqAddReceiveAddress.setCityLevel2(cityLevel2);
        reqAddReceiveAddress.setCityLevel3(cityLevel3);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqAddReceiveAddress);
        VolleyManager.getInstance().request("https://m.cinema.example/s/userInfo", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Hidden before parsing, so a server error code still closes the dialog.
                view.hideProgressDialog();
                BaseBean baseBean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (!TextUtils.equals(baseBean.getErrorCode(), "0")) {
                    view.onFail(baseBean.getErrorMsg());
                    return;
                }
                view.updateReceiveAddressSuccessView();
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }
}
