/*
 * Loads the DK film list for an IDKView as page 1 of the hot movie request with isDK "1". A
 * progress dialog is shown first and hidden in both callbacks.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.bean.request.ReqHotMovie;
import cn.syrivo.tickets.bean.response.RepDKMovieBean;
import cn.syrivo.tickets.callback.DKMovieCallback;
import cn.syrivo.tickets.fragment.IDKView;
import cn.syrivo.tickets.presenter.IDKPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Presenter of the old party-lesson (DK) tab: the DK films are the hot movie list asked for with
 * isDK "1".
 */
public class DKPresenterImpl implements IDKPresenter {

    private IDKView view;

    public DKPresenterImpl(IDKView view) {
        this.view = view;
    }

    @Override
    public void getDKMovie() {
        view.showProgressDialog("正在加载");
        ReqHotMovie req = new ReqHotMovie();
        // Only page 1 is asked for, and no city or other filter is set.
        req.setPage(1);
        req.setIsDK("1");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/hotMovieList", object, new DKMovieCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepDKMovieBean bean = JsonUtil.jsonToBean(jsonObject, RepDKMovieBean.class);
                // A missing errorCode counts as success, the same as "0", so a reply without that
                // field still reaches showDKMovie. Any other code shows the server's message.
                if (bean.getErrorCode() == null || TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showDKMovie(bean);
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
