/*
 * Loads the list of cities that have shows for the city-switch screen. getShowCityList posts an
 * empty parameter map through VolleyManager, with a progress dialog that both callbacks hide. On
 * error code "0" it passes the parsed city list to the view, using an empty list when the server
 * sends none. Other codes show the server's message, and transport failures show a fixed
 * network-failure text.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IShow_CityView;
import cn.syrivo.tickets.bean.response.show.RepShowCityListBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IShow_CityPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc:切换城市 页面presenter
 */

public class Show_CityPresenterImpl implements IShow_CityPresenter {

    /**
     * Set once in the constructor; both callbacks report to it.
     */
    private IShow_CityView view;

    public Show_CityPresenterImpl(IShow_CityView view) {
        this.view = view;
    }

    @Override
    public void getShowCityList() {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/getPlayCityList", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepShowCityListBean showCityListBean = JsonUtil.jsonToBean(jsonObject, RepShowCityListBean.class);
                if (TextUtils.equals(showCityListBean.getErrorCode(), "0")) {
                    // A null list becomes an empty ArrayList, so the view always gets a list to
                    // show.
                    if(showCityListBean.getList() == null){
                        view.showShowCitys(new ArrayList<>());
                    }else {
                        view.showShowCitys(showCityListBean.getList());
                    }
                } else {
                    view.onFail(showCityListBean.getErrorMsg());
                }
            }
            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }


}
