/*
 * Presenter for the attraction detail screen, with two independent lookups keyed only by
 * attraction id: one loads the attraction's info, the other fetches a RepMuseumBookBean for
 * getSYVenueBookInfo. Each method shows a progress dialog, sends the id through the shared
 * VolleyManager and closes the dialog in both callbacks. When the error code is "0" it forwards
 * the reply data to ISYMuseumView; otherwise it shows the server message, or a fixed
 * network-failure text when the request itself fails. No state is kept between calls, so the two
 * methods can run in either order.
 */
package cn.syrivo.tickets.presenter.impl.museum;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.museum.ISYMuseumView;
import cn.syrivo.tickets.bean.request.museum.ReqGetMuseum;
import cn.syrivo.tickets.bean.response.museum.RepMuseumBookBean;
import cn.syrivo.tickets.bean.response.museum.RepMuseumInfoBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.museum.ISYMuseumPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class SYMuseumPresenterImpl implements ISYMuseumPresenter {

    private ISYMuseumView view;

    public SYMuseumPresenterImpl(ISYMuseumView view) {
        this.view = view;
    }

    @Override
    public void getSYMuseumInfo(String attractionsId) {
        view.showProgressDialog("");
        ReqGetMuseum req = new ReqGetMuseum();
        req.setAttractionsId(attractionsId);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/getInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMuseumInfoBean bean = JsonUtil.jsonToBean(jsonObject,
                        RepMuseumInfoBean.class);
                // A null error code counts as failure, because TextUtils.equals returns false
                // against "0".
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showSYMuseumView(bean.getData());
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
    public void getBuyTicketsInfo(String attractionsId) {
        view.showProgressDialog("");
        ReqGetMuseum req = new ReqGetMuseum();
        req.setAttractionsId(attractionsId);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        // Built from the same ReqGetMuseum with only the id set, but sent to a different endpoint
        // than getSYMuseumInfo.
        VolleyManager.getInstance().request("https://m.tickets.example/s/attractions/preBuyTickets", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepMuseumBookBean bean = JsonUtil.jsonToBean(jsonObject,
                        RepMuseumBookBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.getSYVenueBookInfo(bean.getData());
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
