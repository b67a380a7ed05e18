/*
 * Loads and deletes the ticket-holder entries of one user for the IVisitorView screen.
 * getRealVisitorInfoList remembers the user id in mUserId, and deleteRealVisitor reuses it as the
 * owner, so a delete relies on a list having been requested first. After deleteRealVisitorSuccess,
 * reloading the list is left to the screen.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IVisitorView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.show.ReqPaperWorkSubInfo;
import cn.syrivo.tickets.bean.response.show.RepShowPaperWorkSubInfoBean;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.IVisitorPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter of the real-name ticket holder list: userSubInfo with method getPaperWorkSubInfo (as
 * PayPresenterImpl, all paper-work types) and deletePaperWorkSubInfo.
 */
public class VisitorPresenterImpl implements IVisitorPresenter {

    private IVisitorView view;
    /** The user whose list was asked for last; sent as parentid with a delete. */
    private String mUserId;

    public VisitorPresenterImpl(IVisitorView view) {
        this.view = view;
    }

    @Override
    public void getRealVisitorInfoList(String userId) {
        // Stored before the request is sent, so it holds the latest id asked for even if that load
        // fails.
        mUserId = userId;
        ReqPaperWorkSubInfo req = new ReqPaperWorkSubInfo();
        // The user id goes under "parentid" here, as the owner of the entries.
        req.setParentid(userId);
        req.setMethod("getPaperWorkSubInfo");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/userSubInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepShowPaperWorkSubInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepShowPaperWorkSubInfoBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A missing data list becomes an empty list, so the view never receives null
                    // and can show an empty state.
                    view.showRealVisitorListView(bean.getData() == null
                            ? new ArrayList<ShowPaperWorkSubInfo>() : bean.getData());
                } else {
                    // Both calls are made: the list view is told the load failed, then the message
                    // is shown.
                    view.showRealVisitorListFail();
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.showRealVisitorListFail();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void deleteRealVisitor(String realId) {
        view.showProgressDialog("正在删除");
        Map<String, String> map = new HashMap<>();
        // Sent as a form to the same endpoint, with the method field picking the delete. If no
        // list was loaded yet, mUserId is null and VolleyManager leaves out parentid.
        map.put("method", "deletePaperWorkSubInfo");
        map.put("id", realId);
        map.put("parentid", mUserId);
        VolleyManager.getInstance().request("https://m.tickets.example/s/userSubInfo", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // Only the outcome is reported; the view must refresh its list itself.
                    view.deleteRealVisitorSuccess();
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
}
