/*
 * Fetches one page of activities for a city and passes the parsed response bean straight to the
 * view. The page number is given by the caller, so this presenter keeps no paging state. The error
 * code in the response is not checked here. A transport failure shows a fixed toast instead.
 */
package cn.syrivo.tickets.presenter.impl;

import cn.syrivo.tickets.bean.response.ResponseActivityBean;
import cn.syrivo.tickets.callback.ActivityCallback;
import cn.syrivo.tickets.fragment.IActivityView;
import cn.syrivo.tickets.presenter.ipresenter.IActivityPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityPresenterImpl implements IActivityPresenter {
    private IActivityView mIActivityView;

    public ActivityPresenterImpl(IActivityView mIActivityView) {
        this.mIActivityView = mIActivityView;
    }

    @Override
    public void getActivity(String city, int page) {
        Map<String, String> request = new HashMap();
        request.put("city", city);
        // The page number is sent as a decimal string.
        request.put("page", page + "");
        VolleyManager.getInstance().request("https://m.cinema.example/s/activity", request, new ActivityCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResponseActivityBean responseActivityBean = JsonUtil.jsonToBean(jsonObject, ResponseActivityBean.class);
                // The whole bean goes to the view, including its error fields.
                mIActivityView.showActivity(responseActivityBean);
            }

            @Override
            public void onFail(int state, String errorMsg) {
                mIActivityView.showErrorToast("网络出现故障了");
            }
        });

    }
}
