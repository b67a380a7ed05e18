/*
 * Backs the venue detail screen with two separate requests. One fetches the venue's details behind
 * a progress dialog, and the other fetches a paged list of shows at that venue without one. mPage
 * is the page to request next: getFirstPageVenueShow resets it to 1, getNextPageVenueShow reuses
 * it, and the list callback increments it only when the server reports more pages. mPage is shared
 * by all list requests of this presenter, so next-page loads depend on the value left by earlier
 * replies.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IVenueDetailView;
import cn.syrivo.tickets.bean.response.show.RepShowListBean;
import cn.syrivo.tickets.bean.response.show.RepVenueDetailBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IVenueDetailPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc:场馆详情界面presenter
 */

public class VenueDetailPresenterImpl implements IVenueDetailPresenter {

    private IVenueDetailView view;
    /**
     * The next page of venue shows to request. It is 0 until getFirstPageVenueShow sets it to 1.
     */
    private int mPage;

    public VenueDetailPresenterImpl(IVenueDetailView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageVenueShow(String venueId) {
        mPage = 1;
        getVenueShow(venueId ,mPage);
    }

    @Override
    public void getNextPageVenueShow(String venueId) {
        // Sends whatever mPage holds; if no first-page load has run yet, that is page 0.
        getVenueShow(venueId ,mPage);
    }

    @Override
    public void getVenueDetail(String venueId) {
        view.showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("venueId", venueId);
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/getVenueDetail" , map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepVenueDetailBean venueDetailBean = JsonUtil.jsonToBean(jsonObject, RepVenueDetailBean.class);
                if (TextUtils.equals(venueDetailBean.getErrorCode(), "0")) {
                      // The whole response bean, not only a data field, goes to the view.
                      view.showVenueDetailView(venueDetailBean);
                }else {
                    view.onFail(venueDetailBean.getErrorMsg());
                }
            }
            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }



    private void getVenueShow(String venueId ,final int page) {
        Map<String, String> map = new HashMap<>();
        // For this endpoint the venue id is sent as playAddressId, while getVenueDetail sends it
        // as venueId.
        map.put("playAddressId" , venueId);
        map.put("page" ,page + "");
        VolleyManager.getInstance().request("https://m.ticketapp.example/s/getPlayByVenue" , map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepShowListBean showListBean = JsonUtil.jsonToBean(jsonObject, RepShowListBean.class);
                // On a non-zero code the server message is shown first, then the requested page
                // picks the first- or next-page failure state.
                if (!TextUtils.equals(showListBean.getErrorCode(), "0")) {
                    view.onFail(showListBean.getErrorMsg());
                    if (page == 1) {
                        view.showFirstVenueShowFail();
                    }else {
                        view.showNextVenueShowFail();
                    }
                }else if(showListBean.getList() == null || showListBean.getList().size() == 0){
                    // An empty or missing list is shown as an empty success with hasMore false,
                    // and mPage stays as it was.
                    if(page == 1) {
                        view.showFirstVenueShowView(new ArrayList<>(),false);
                    }else {
                        view.showNextVenueShowView(new ArrayList<>(),false);
                    }
                }else {
                    // The page number echoed in the reply picks the first or next view. Both
                    // branches add one to mPage when total exceeds that page: after page 1 of 3,
                    // mPage goes from 1 to 2.
                    if (showListBean.getPage() == 1) {
                        boolean hasMore = false;
                        if(showListBean.getTotal() > showListBean.getPage()){
                            hasMore = true;
                            mPage++;
                        }
                        view.showFirstVenueShowView(showListBean.getList(), hasMore);
                    }else {
                        boolean hasMore = false;
                        if(showListBean.getTotal() > showListBean.getPage()){
                            hasMore = true;
                            mPage++;
                        }
                        view.showNextVenueShowView(showListBean.getList(), hasMore);
                    }
                }
            }
            @Override
            public void onFail(int state, String errorMsg) {
                // Transport failures leave mPage unchanged, so a retry asks for the same page.
                view.onFail("网络出现故障了");
                if (page == 1) {
                    view.showFirstVenueShowFail();
                }else {
                    view.showNextVenueShowFail();
                }
            }
        });
    }

}
