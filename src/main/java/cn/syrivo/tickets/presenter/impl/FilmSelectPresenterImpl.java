/*
 * Drives the seat-selection screen by sending requests through the shared VolleyManager singleton,
 * parsing each reply with JsonUtil into a response bean, and reporting to the IFilmSelectSeatView
 * passed to the constructor. checkUnpayOrder calls getSeats only when the server reports no
 * pending order for the showing; otherwise it asks the view to offer cancellation. Results reach
 * the view as a string status with a message and a bean. The statuses are "0" for success, "100"
 * for a server-reported error and "200" for a network failure. In the branches that check for it,
 * the token-invalid code sends the view to loginout. The view reference is the only state, and
 * every answer arrives later through a callback.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IFilmSelectSeatView;
import cn.syrivo.tickets.bean.request.ReqGetpay;
import cn.syrivo.tickets.bean.request.ReqLockSeat;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.bean.response.RepPayInfoBean;
import cn.syrivo.tickets.bean.response.RepSeatBean;
import cn.syrivo.tickets.bean.response.RepUnpayOrderBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.callback.SeatsCallback;
import cn.syrivo.tickets.presenter.ipresenter.IFilmSelectPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 片选页面
 */
public class FilmSelectPresenterImpl implements IFilmSelectPresenter {

    /**
     * View that every callback reports to; it is the presenter's only field and is set once in the
     * constructor.
     */
    private IFilmSelectSeatView mIFilmSelectSeatView;

    public FilmSelectPresenterImpl(IFilmSelectSeatView iFilmSelectSeatView) {
        this.mIFilmSelectSeatView = iFilmSelectSeatView;
    }


    /**
     * Looks up an unpaid order for showing planId before seats are loaded. The lookup sends user
     * and token only when token is non-empty, so a signed-out visitor is queried by plan id alone.
     * The follow-up getSeats still receives user and token exactly as passed in.
     */
    @Override
    public void checkUnpayOrder(final String planId, final String user, final String token) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("id",planId);
        if(!TextUtils.isEmpty(token)){
            map.put("user",user);
            map.put("token",token);
        }
        VolleyManager.getInstance().request("https://m.movie-app.example/s/unpaidOrderByPlanId", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepUnpayOrderBean repOnpayOrderBean = JsonUtil.jsonToBean(jsonObject,RepUnpayOrderBean.class);
                // An empty or missing id means no pending order, so the seat map is fetched with
                // the same arguments. A non-empty id is handed to the view so it can offer to
                // cancel that order instead of loading seats.
                if(TextUtils.isEmpty(repOnpayOrderBean.getId())){
                    getSeats(planId,user,token);
                }else{
                    mIFilmSelectSeatView.showCancelOrder(repOnpayOrderBean.getId());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A failed lookup only shows a toast; getSeats is not called, so the seat map
                // stays unloaded.
                mIFilmSelectSeatView.showErrorToast("网络出现故障了");
            }
        });
    }

    /**
     * Fetches the seat map for planId. The progress dialog opened here is closed first in both
     * callbacks, before the view gets the result through dealSeats.
     */
    @Override
    public void getSeats(final String planId, String user, String token) {
        mIFilmSelectSeatView.showProgressDialog("正在获取。。");
        Map<String,String> map = new HashMap<String,String>();
        map.put("id",planId);
        map.put("user",user);
        map.put("token",token);
        VolleyManager.getInstance().request("https://m.movie-app.example/s/newSeats", map, new CallBack() {

            @Override
            public void onSuccess(JSONObject jsonO) {
                mIFilmSelectSeatView.hideProgressDialog();
                RepSeatBean repSeat = JsonUtil.jsonToBean(jsonO, RepSeatBean.class);
                // Status "0" hands the parsed bean to the view; the error paths below pass a null
                // bean with the server's message.
                if (repSeat.getErrorCode().equals("0")) {
                    mIFilmSelectSeatView.dealSeats("0", null, repSeat);
                } else if (ConstansUtil.RESPONSE_TOKEN_INVALID.equals(repSeat.getErrorCode()) || TextUtils.equals("1",repSeat.getErrorCode())) {
                    mIFilmSelectSeatView.loginout();
                    mIFilmSelectSeatView.dealSeats("100", repSeat.getErrorMsg(), null);
                } else {
                    mIFilmSelectSeatView.dealSeats("100", repSeat.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                mIFilmSelectSeatView.hideProgressDialog();
                // Transport failures use status "200" with a fixed message, keeping them apart
                // from server-side errors reported as "100".
                mIFilmSelectSeatView.dealSeats("200", "网络出现故障了", null);
            }
        });

    }

    /**
     * Asks the server to create an order holding the chosen seats, sending a JSON body built from
     * ReqLockSeat rather than a string map as in getSeats. It opens the loading indicator instead
     * of the progress dialog, and each branch below decides for itself whether to close it.
     */
    @Override
    public void lockSeat(List<String> seatIdList, String user, String planId, String token, double serviceFee, double totalPrice,int isCheap,int isDK) {
        mIFilmSelectSeatView.showLoading("正在排队抢票中...");
        ReqLockSeat reqLockSeat = new ReqLockSeat();
        reqLockSeat.setUser(user);
        // The user value fills both the user and mobile fields of the request.
        reqLockSeat.setMobile(user);
        reqLockSeat.setPlan(planId);
        // Copies the selected seat ids into an array of the same size; an empty list yields an
        // empty array.
        reqLockSeat.setSeatIdList(seatIdList.toArray(new String[seatIdList.size()]));
        reqLockSeat.setToken(token);
        // Amounts travel as strings made by concatenation, so a totalPrice of 35.0 is sent as
        // "35.0" and a serviceFee of 2.5 as "2.5".
        reqLockSeat.setChPrice(totalPrice + "");
        reqLockSeat.setIsCheap(isCheap);
        reqLockSeat.setServiceFee(serviceFee + "");
        reqLockSeat.setIsDK(isDK);
        JSONObject json = JsonUtil.objectToJsonObject(reqLockSeat);
        // The reply is parsed into RepLockSeatBean, and only status "0" passes that bean on to
        // afterLockSeat.
        VolleyManager.getInstance().request("https://m.movie-app.example/s/newCreateOrder", json, new SeatsCallback() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                RepLockSeatBean repSelectSeat = JsonUtil.jsonToBean(jsonO, RepLockSeatBean.class);
                if (repSelectSeat.getErrorCode().equals("0")) {
                    mIFilmSelectSeatView.hideLoading();
                    mIFilmSelectSeatView.afterLockSeat("0", null, repSelectSeat);
                } else if (ConstansUtil.RESPONSE_TOKEN_INVALID.equals(repSelectSeat.getErrorCode())) {
                    mIFilmSelectSeatView.hideLoading();
                    mIFilmSelectSeatView.loginout();
                }else if(TextUtils.equals(repSelectSeat.getErrorCode(),"101")){
                    mIFilmSelectSeatView.afterLockSeat("101",repSelectSeat.getErrorMsg(),null);
                } else if(TextUtils.equals(repSelectSeat.getErrorCode(),"3")) {
                    mIFilmSelectSeatView.hideLoading();
                    mIFilmSelectSeatView.lockSeatFail(repSelectSeat.getErrorMsg());
                }else {
                    mIFilmSelectSeatView.hideLoading();
                    mIFilmSelectSeatView.afterLockSeat("100", repSelectSeat.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                mIFilmSelectSeatView.hideLoading();
                mIFilmSelectSeatView.afterLockSeat("200", "网络出现故障了", null);
            }
        });
    }

    /**
     * Cancels the pending order orderId. The progress dialog is closed before the reply is
     * inspected, and on success the parsed bean is passed to afterOrderCancel.
     */
    @Override
    public void cancelOrder(final String orderId, String user, String token) {
        mIFilmSelectSeatView.showProgressDialog("正在取消订单。。");
        Map<String,String> map = new HashMap<String,String>();
        map.put("id",orderId);
        map.put("user",user);
        map.put("token",token);
        VolleyManager.getInstance().request("https://m.movie-app.example/s/newCancelOrder", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                mIFilmSelectSeatView.hideProgressDialog();
                RepOrderCancelBean repCancelOrder = JsonUtil.jsonToBean(jsonO, RepOrderCancelBean.class);
                if (repCancelOrder.getErrorCode().equals("0")) {
                    mIFilmSelectSeatView.afterOrderCancel("0", null,repCancelOrder);
                } else if (ConstansUtil.RESPONSE_TOKEN_INVALID.equals(repCancelOrder.getErrorCode())) {
                    mIFilmSelectSeatView.loginout();
                } else {
                    mIFilmSelectSeatView.afterOrderCancel("100", repCancelOrder.getErrorMsg(),null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                mIFilmSelectSeatView.hideProgressDialog();
                mIFilmSelectSeatView.afterOrderCancel("200", "网络出现故障了", null);
            }
        });
    }

    /**
     * Requests payment details for orderId with a JSON body built from ReqGetpay, sending user as
     * userId. No progress indicator is shown or hidden around this call.
     */
    @Override
    public void topay(String orderId, String user, String token) {
        ReqGetpay reqGetpay = new ReqGetpay();
        reqGetpay.setToken(token);
        reqGetpay.setOrderId(orderId);
        reqGetpay.setUserId(user);

        JSONObject json = JsonUtil.objectToJsonObject(reqGetpay);
        VolleyManager.getInstance().request("https://m.movie-app.example/s/unPayOrder", json, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonO) {
                RepPayInfoBean repPayInfoBean = JsonUtil.jsonToBean(jsonO,RepPayInfoBean.class);
                if (repPayInfoBean.getErrorCode().equals("0")) {
                    // Only the data part of the reply is handed to the view, not the whole bean.
                    mIFilmSelectSeatView.afterGetPayInfo("0", null, repPayInfoBean.getData());
                } else if (ConstansUtil.RESPONSE_TOKEN_INVALID.equals(repPayInfoBean.getErrorCode())) {
                    mIFilmSelectSeatView.loginout();
                } else {
                    mIFilmSelectSeatView.afterGetPayInfo("100", repPayInfoBean.getErrorMsg(), null);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A network failure is reported as status "200" with the same fixed message as the
                // other methods.
                mIFilmSelectSeatView.afterGetPayInfo("200", "网络出现故障了", null);
            }
        });



    }
}
