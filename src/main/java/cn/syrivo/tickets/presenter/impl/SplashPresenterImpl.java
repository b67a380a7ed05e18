/*
 * Fetches the start-up ad list on each getAd call and hands the parsed reply, or an error text, to
 * the ISplashView given at construction.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.ISplashView;
import cn.syrivo.tickets.bean.response.RepAdBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.ISplashPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Presenter for the splash screen: fetches the start-up ad list.
 */
public class SplashPresenterImpl implements ISplashPresenter {

    private ISplashView view;

    public SplashPresenterImpl(ISplashView view) {
        this.view = view;
    }

    @Override
    public void getAd() {
        // The ad call needs no parameters, so an empty JSON object is posted; VolleyManager still
        // adds its common headers.
        JSONObject object = new JSONObject();
        VolleyManager.getInstance().request("https://m.tickets.example/s/ad", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepAdBean bean = JsonUtil.jsonToBean(jsonObject, RepAdBean.class);
                // No progress dialog is used; a non-zero code shows the server's message as a
                // toast, and a transport failure shows the fixed network text.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showAd(bean);
                } else {
                    view.showErrorToast(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.showErrorToast("网络出现故障了");
            }
        });
    }
}
