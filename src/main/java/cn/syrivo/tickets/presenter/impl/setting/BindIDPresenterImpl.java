/*
 * Manages the identity documents bound to a user: loading the saved list, adding a document, and
 * the captcha and SMS-code requests that go with adding one. Listing and adding both post to the
 * same userInfo endpoint, and only the method field in the request body tells them apart. Each
 * call is one asynchronous request whose reply is mapped onto IBindIDView. The class holds no
 * state besides that view.
 */
package cn.syrivo.tickets.presenter.impl.setting;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.setting.IBindIDView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqAddPaperWorkInfo;
import cn.syrivo.tickets.bean.request.ReqPaperWorkInfo;
import cn.syrivo.tickets.bean.request.ReqPaperWorkSMSCode;
import cn.syrivo.tickets.bean.response.RepCaptchaInfoBean;
import cn.syrivo.tickets.bean.response.RepIDInfomationBean;
import cn.syrivo.tickets.bean.response.RepIDInformationListBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.settting.IBindIDPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class BindIDPresenterImpl implements IBindIDPresenter {
    private IBindIDView view;

    public BindIDPresenterImpl(IBindIDView view) {
        this.view = view;
    }

    @Override
    public void getPaperWorkInfo(String user) {
        view.showProgressDialog("");
        ReqPaperWorkInfo reqPaperWorkInfo = new ReqPaperWorkInfo();
        reqPaperWorkInfo.setUser(user);
        // This method string selects the listing operation on the shared userInfo endpoint.
        reqPaperWorkInfo.setMethod("getPaperWorkInfo");
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqPaperWorkInfo);
        VolleyManager.getInstance().request("https://m.tickets.example/s/userInfo", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                RepIDInformationListBean repIDInformationListBean = JsonUtil.jsonToBean(result, RepIDInformationListBean.class);
                if (TextUtils.equals(repIDInformationListBean.getErrorCode(), "0")) {
                    // A zero errorCode with a null or empty userInfo list is shown the same way as
                    // having no bound documents.
                    if(repIDInformationListBean.getUserInfo() == null
                            || repIDInformationListBean.getUserInfo().size() == 0) {
                        view.showUserPaperWorkInfoFail();
                    } else {
                        view.showUserPaperWorkInfoSuccess(repIDInformationListBean.getUserInfo());
                    }
                } else if (TextUtils.equals(repIDInformationListBean.getErrorCode(), "2")) {
                    view.showUserPaperWorkInfoFail();
                } else {
                    view.onFail(repIDInformationListBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void addPaperWorkInfo(String user, int paperworkType, String cardNo, String cardName, String regCode, String mobile) {
        view.showProgressDialog("");
        ReqAddPaperWorkInfo reqAddPaperWorkInfo = new ReqAddPaperWorkInfo();
        reqAddPaperWorkInfo.setUser(user);
        // This targets the same endpoint as getPaperWorkInfo; this method string makes it an add
        // request, and the reply is decoded as a single entry.
        reqAddPaperWorkInfo.setMethod("addPaperWorkInfo");
        reqAddPaperWorkInfo.setPaperworkType(paperworkType);
        reqAddPaperWorkInfo.setCardNo(cardNo);
        reqAddPaperWorkInfo.setCardName(cardName);
        reqAddPaperWorkInfo.setRegCode(regCode);
        reqAddPaperWorkInfo.setMobile(mobile);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqAddPaperWorkInfo);
        VolleyManager.getInstance().request("https://m.tickets.example/s/userInfo", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                RepIDInfomationBean repIDInfomationBean = JsonUtil.jsonToBean(result, RepIDInfomationBean.class);
                 if (TextUtils.equals(repIDInfomationBean.getErrorCode(), "0")) {
                    view.showAddUserPaperWorkInfoSuccess(repIDInfomationBean.getUserInfo());
                } else {
                    view.onFail(repIDInfomationBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                view.hideProgressDialog();
                // Unlike the other requests in this class, a network failure here forwards the
                // callback's own message rather than the fixed fault text.
                view.onFail(msg);
            }
        });
    }

    @Override
    public void getPaperWorkSMSCode(String mobile, String cardNo, String captchaCode, String uid) {
        view.showProgressDialog("");
        // The mobile, card number, captcha code and uid are sent exactly as passed, with no checks
        // on them here.
        ReqPaperWorkSMSCode reqPaperWorkSMSCode = new ReqPaperWorkSMSCode();
        reqPaperWorkSMSCode.setMobile(mobile);
        reqPaperWorkSMSCode.setCardNo(cardNo);
        reqPaperWorkSMSCode.setCaptchaCode(captchaCode);
        reqPaperWorkSMSCode.setUid(uid);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(reqPaperWorkSMSCode);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobile/sms/code/paperWork", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                BaseBean baseBean = JsonUtil.jsonToBean(result, BaseBean.class);
                if (TextUtils.equals(baseBean.getErrorCode(), "0")) {
                    view.sendPaperWorkSMSCodeSuccess();
                } else {
                    view.onFail(baseBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getCaptcha() {
        // The captcha request sends an empty JSON body and shows no progress dialog; on success
        // its data goes straight to showCaptcha.
        JSONObject jsonObject = new JSONObject();
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobile/getCaptcha", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                RepCaptchaInfoBean repCaptchaInfoBean = JsonUtil.jsonToBean(result, RepCaptchaInfoBean.class);
                if (TextUtils.equals(repCaptchaInfoBean.getErrorCode(), "0")) {
                    view.showCaptcha(repCaptchaInfoBean.getData());
                } else {
                    view.onFail(repCaptchaInfoBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                view.onFail("网络出现故障了");
            }
        });
    }
}
