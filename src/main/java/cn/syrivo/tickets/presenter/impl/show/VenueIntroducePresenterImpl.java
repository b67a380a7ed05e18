/*
 * Fetches a venue's details for the venue introduction screen. getVenueDetail sends the id as
 * venueId through VolleyManager and shows a progress dialog that both callbacks hide. On error
 * code "0" it hands the whole parsed RepVenueDetailBean to the view. Other codes show the server's
 * message, and transport failures show a fixed network-failure text.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IVenueIntroduceView;
import cn.syrivo.tickets.bean.response.show.RepVenueDetailBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IVenueIntroducePresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc:场馆介绍展示界面presenter
 */

public class VenueIntroducePresenterImpl implements IVenueIntroducePresenter {

    /**
     * Set once in the constructor and used by both callbacks.
     */
    private IVenueIntroduceView view;
    public VenueIntroducePresenterImpl(IVenueIntroduceView view) {
        this.view = view;
    }

    @Override
    public void getVenueDetail(String venueId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("venueId" , venueId);
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/getVenueDetail" ,map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepVenueDetailBean venueDetailBean = JsonUtil.jsonToBean(jsonObject, RepVenueDetailBean.class);
                if (TextUtils.equals(venueDetailBean.getErrorCode(), "0")) {
                    view.showVenueDetailView(venueDetailBean);
                }else {
                    view.onFail(venueDetailBean.getErrorMsg());
                }
            }
            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                // The transport state and errorMsg are not shown, so the user always sees the same
                // failure text.
                view.onFail("网络出现故障了");
            }
        });

    }


}
