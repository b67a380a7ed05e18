/*
 * Fetches one article by id and passes its data to the view, showing a progress dialog around the
 * request. The request body is a JSON object holding only the id. On success the dialog is hidden
 * first, then an error code other than "0" shows the server message and anything else shows the
 * article. A transport failure shows a fixed network message.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IArticleView;
import cn.syrivo.tickets.bean.response.RepArticleInfoBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.IArticlePresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePresenterImpl implements IArticlePresenter {

    private IArticleView view;

    public ArticlePresenterImpl(IArticleView view) {
        this.view = view;
    }

    @Override
    public void getArticleInfo(String id) {
        view.showProgressDialog("");
        JSONObject request = new JSONObject();
        // If putting the id fails, the stack trace is printed and the request is still sent.
        try {
            request.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyManager.getInstance().request("https://m.cinema.example/s/getArticleInfo", request, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Hidden before the error-code check, so the dialog closes on every server reply.
                view.hideProgressDialog();
                RepArticleInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepArticleInfoBean.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                view.showArticleInfoView(bean.getData());
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // The transport's state code and message are dropped in favour of a fixed message.
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }
}
