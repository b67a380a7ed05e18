/*
 * Loads the city picker's data and looks up a city id by name for an ICityView2. The list request
 * shows a progress dialog, hides it on any reply, and then reports either the city data or a
 * message through onFail. The id lookup reuses HomeFragmentPresenterImpl.requestCityId and passes
 * its result on.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.ICityView2;
import cn.syrivo.tickets.bean.response.RepNewCityBean;
import cn.syrivo.tickets.callback.CityCallback;
import cn.syrivo.tickets.presenter.ipresenter.ICityPresenter2;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Presenter of the city picker: newCityList (all and hot cities) and getCityIdByName.
 */
public class CityNewPresenterImpl implements ICityPresenter2 {

    private ICityView2 view;

    public CityNewPresenterImpl(ICityView2 view) {
        this.view = view;
    }

    @Override
    public void getCityList() {
        view.showProgressDialog("正在加载");
        // The city list is asked for with an empty JSON body.
        JSONObject object = new JSONObject();
        VolleyManager.getInstance().request("https://m.tickets.example/s/newCityList", object, new CityCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepNewCityBean bean = JsonUtil.jsonToBean(jsonObject, RepNewCityBean.class);
                // Success needs both the full city list and the hot list. A success code with
                // either one missing gets a fixed message instead of the server's.
                if (TextUtils.equals(bean.getErrorCode(), "0") && bean.getData() != null
                        && bean.getData().getCityList() != null && bean.getData().getHotCityList() != null) {
                    view.showCityInfo(bean.getData());
                } else if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.onFail("没有获取到城市列表");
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
    public void getCityId(String cityName) {
        // This dialog has an empty message, and both listener outcomes close it.
        view.showProgressDialog("");
        HomeFragmentPresenterImpl.requestCityId(cityName, new HomeFragmentPresenterImpl.CityIdListener() {
            @Override
            public void onCityId(int cityId, String addCode) {
                view.hideProgressDialog();
                // Only the numeric id reaches the view; addCode is dropped.
                view.getCityId(cityId);
            }

            @Override
            public void onError(String msg) {
                view.hideProgressDialog();
                view.onFail(msg);
            }
        });
    }
}
