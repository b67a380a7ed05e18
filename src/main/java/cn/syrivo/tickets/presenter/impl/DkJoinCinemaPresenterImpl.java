/*
 * Loads the list of cities with joined cinemas in one request and hands it to the view. The
 * progress dialog it opens is closed on every reply path before any result or error is shown.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.IDkJoinCinemaView;
import cn.syrivo.tickets.bean.DkJoinCity;
import cn.syrivo.tickets.bean.response.RepDkJoinCinemasBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.IDkJoinCinemaPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Presenter of the old DK "joined cinemas" page: the cities with their joined cinemas.
 * Service/Contact names no operation for this list, so the path dkJoinCinemaList is this app's own.
 */
public class DkJoinCinemaPresenterImpl implements IDkJoinCinemaPresenter {

    private IDkJoinCinemaView view;

    public DkJoinCinemaPresenterImpl(IDkJoinCinemaView view) {
        this.view = view;
    }

    @Override
    public void getJoinCinemas() {
        view.showProgressDialog("正在加载");
        JSONObject object = new JSONObject();
        // The body is an empty JSON object, so the request carries no filters.
        VolleyManager.getInstance().request("https://m.tickets.example/s/dkJoinCinemaList", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepDkJoinCinemasBean bean = JsonUtil.jsonToBean(jsonObject, RepDkJoinCinemasBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A "0" reply whose list is missing still reaches the view, as an empty list,
                    // so the view never receives null here.
                    view.getDkJoinCinemas(bean.getList() == null ? new ArrayList<DkJoinCity>() : bean.getList());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // The transport's state and message are dropped, and the user always sees the same
                // fixed network-failure text.
                view.onFail("网络出现故障了");
            }
        });
    }
}
