/*
 * Requests one movie's details by id and reports the outcome to the view through a single
 * dealMovieDetail call. The progress dialog shown before sending is hidden in both callbacks
 * before that call. The reply is parsed into RepMovieDetail, and its error code picks between the
 * success report and the server-error report. A transport failure reports a fixed network-failure
 * text instead.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IMovieDetailView;
import cn.syrivo.tickets.bean.response.RepMovieDetail;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.IMovieDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter of the movie detail screen: GET movieDetail?id=, reported to dealMovieDetail as "0"
 * (with the bean), "100" (server message) or "200" (network failure).
 */
public class MovieDetailPresenterImpl implements IMovieDetailPresenter {

    private IMovieDetailView view;

    public MovieDetailPresenterImpl(IMovieDetailView view) {
        this.view = view;
    }

    @Override
    public void getMovieDetail(String id) {
        view.showProgressDialog("正在加载");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The map becomes the GET query, and its only key is "id".
        VolleyManager.getInstance().requestForGet("https://m.tickets.example/s/movieDetail", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMovieDetail bean = JsonUtil.jsonToBean(jsonObject, RepMovieDetail.class);
                // TextUtils.equals is null-safe, so a reply without an error code lands in the
                // "100" branch with whatever message it carries.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.dealMovieDetail("0", null, bean);
                } else {
                    view.dealMovieDetail("100", bean.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // The transport state and errorMsg are dropped, and the view always gets the same
                // fixed text.
                view.dealMovieDetail("200", "网络出现故障了", null);
            }
        });
    }
}
