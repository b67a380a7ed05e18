/*
 * Fetches cities, and then a city's districts and hall types, for an ICityView. All three methods
 * follow one shape: show a progress dialog, send the request, hide the dialog in either callback,
 * then give the view the data list or the server's error message. A success with null data is
 * passed on as an empty list, so none of the deal methods is handed null.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.ICityView;
import cn.syrivo.tickets.bean.City;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.bean.Special;
import cn.syrivo.tickets.bean.response.RepCityListBean;
import cn.syrivo.tickets.bean.response.RepDistrictListBean;
import cn.syrivo.tickets.bean.response.RepSpecialListBean;
import cn.syrivo.tickets.callback.CityCallback;
import cn.syrivo.tickets.presenter.ipresenter.ICityPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter of the old city/district/feature picker (CityActivity): cityList, districtList and
 * hallTypeList.
 */
public class CityPresenterImpl implements ICityPresenter {

    private ICityView view;

    public CityPresenterImpl(ICityView view) {
        this.view = view;
    }

    @Override
    public void initCity() {
        view.showProgressDialog("正在加载");
        // The city list takes an empty JSON body. The district and feature requests instead send
        // the city id in a map.
        VolleyManager.getInstance().request("https://m.tickets.example/s/cityList", new JSONObject(), new CityCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepCityListBean bean = JsonUtil.jsonToBean(jsonObject, RepCityListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.dealCity(bean.getData() == null ? new ArrayList<City>() : bean.getData());
                } else {
                    view.showErrorToast(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A network failure gives the same fixed toast in all three methods.
                view.hideProgressDialog();
                view.showErrorToast("网络出现故障了");
            }
        });
    }

    @Override
    public void initDistrict(CityEntity cityEntity) {
        view.showProgressDialog("正在加载");
        Map<String, String> map = new HashMap<>();
        // cityEntity must not be null, because its getCityId is read before any request is sent.
        map.put("city", cityEntity.getCityId());
        VolleyManager.getInstance().request("https://m.tickets.example/s/districtList", map, new CityCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepDistrictListBean bean = JsonUtil.jsonToBean(jsonObject, RepDistrictListBean.class);
                // errorCode "0" decides success. Any other code shows errorMsg, and dealDistrict
                // is not called.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.dealDistrict(bean.getData() == null ? new ArrayList<District>() : bean.getData());
                } else {
                    view.showErrorToast(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.showErrorToast("网络出现故障了");
            }
        });
    }

    @Override
    public void initSpecial(CityEntity cityEntity) {
        view.showProgressDialog("正在加载");
        Map<String, String> map = new HashMap<>();
        // Uses the same city key as districtList; the reply lists the city's hall types.
        map.put("city", cityEntity.getCityId());
        VolleyManager.getInstance().request("https://m.tickets.example/s/hallTypeList", map, new CityCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepSpecialListBean bean = JsonUtil.jsonToBean(jsonObject, RepSpecialListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.dealSpecial(bean.getData() == null ? new ArrayList<Special>() : bean.getData());
                } else {
                    view.showErrorToast(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.showErrorToast("网络出现故障了");
            }
        });
    }
}
