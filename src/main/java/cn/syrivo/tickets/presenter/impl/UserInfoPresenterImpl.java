/*
 * Sends profile changes (avatar, sex, birthday) and a paper-work query for the IUserInfoView
 * screen and reports each result to it. The three change calls post forms carrying the user id and
 * the token read through token(); the query posts JSON with a method name instead. Only a
 * successful avatar upload changes local state: the returned picture address is written to shared
 * preferences before the view is told. The change calls open a progress dialog and close it in
 * both callbacks; the query shows none.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.activity.iview.IUserInfoView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqPaperWorkInfo;
import cn.syrivo.tickets.bean.response.RepIDInformationListBean;
import cn.syrivo.tickets.bean.response.RepUploadHeaderBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.IUserInfoPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the profile screen: avatar upload, sex, birthday and the paper-work state.
 */
public class UserInfoPresenterImpl implements IUserInfoPresenter {

    private IUserInfoView view;

    public UserInfoPresenterImpl(IUserInfoView view) {
        this.view = view;
    }

    /**
     * Read anew for each request, so a token saved by a later login is used; empty when none is
     * stored.
     */
    private static String token() {
        return SharePrefUtil.getString(ConstansUtil.FILE_NAME, ConstansUtil.TOKEN, "", AppApplication.getInstance());
    }

    /**
     * The screen passes the user id and the local path of the cropped image; the image is sent as
     * Base64 under "picture". On success the returned address is saved as the avatar.
     */
    @Override
    public void uploadHeader(String userId, String headerPicPath) {
        // When readFileBase64 yields null or an empty string, the view gets a read-failure message
        // and no dialog or request follows.
        String picture = MainPresenterImpl.readFileBase64(headerPicPath);
        if (TextUtils.isEmpty(picture)) {
            view.onFail("图片读取失败");
            return;
        }
        view.showProgressDialog("正在上传");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token());
        // The whole image travels as one form field, URL-encoded by VolleyManager along with the
        // other values.
        map.put("picture", picture);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobileChangePicture", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepUploadHeaderBean bean = JsonUtil.jsonToBean(jsonObject, RepUploadHeaderBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A null address is stored as an empty string, so the saved avatar is never
                    // null, while the view still receives the raw value, null included.
                    SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.PICTURE,
                            bean.getData() == null ? "" : bean.getData(), AppApplication.getInstance());
                    view.showUploadHeaderSuccess(bean.getData());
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

    /**
     * 修改用户生日; birthDay is the date in milliseconds as text.
     */
    @Override
    public void changeBirthDay(String userId, String birthDay) {
        view.showProgressDialog("正在提交");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token());
        // Sent exactly as given, such as a millisecond count as text; no parsing or range check
        // happens here.
        map.put("birthday", birthDay);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobileChangeBirth", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.changeBirthSuccess();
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

    /**
     * Asks userInfo(getPaperWorkInfo) whether the user has a verified paper work.
     */
    @Override
    public void getPaperWorkInfo(String user) {
        ReqPaperWorkInfo req = new ReqPaperWorkInfo();
        req.setUser(user);
        // The user goes under "user" here rather than "userId", and the method name picks the
        // query on the shared endpoint.
        req.setMethod("getPaperWorkInfo");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/userInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepIDInformationListBean bean = JsonUtil.jsonToBean(jsonObject, RepIDInformationListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // Success alone is not enough: true needs a non-null list with at least one
                    // entry, so an empty list gives false.
                    view.showUserPaperWorkInfo(bean.getUserInfo() != null && bean.getUserInfo().size() > 0);
                } else if (TextUtils.equals(bean.getErrorCode(), "2")) {
                    // Error code "2" is not shown as an error; it gives the same false result as
                    // an empty list.
                    view.showUserPaperWorkInfo(false);
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // No dialog was opened for this query, so a failure goes straight to onFail.
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * sex is "m" or "f".
     */
    @Override
    public void changeSex(String userId, String sex) {
        view.showProgressDialog("正在提交");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token());
        // Sent unchecked; the value the screen passes goes to the server as is.
        map.put("sex", sex);
        VolleyManager.getInstance().request("https://m.tickets.example/s/mobileChangeSex", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(jsonObject, BaseBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.changeSexSuccess();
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
