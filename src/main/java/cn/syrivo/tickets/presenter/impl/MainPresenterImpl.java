/*
 * Runs the main screen's network calls, each a single request whose reply is parsed into a
 * response bean and turned into at most a few view callbacks. Account calls take the user id, and
 * some also the token, from the caller. Only updateUserInfoTotal reads the token from saved
 * preferences and an avatar file from disk. A token-invalid code on the getUserInfo and myInfo
 * calls goes through loginOut, which clears the stored login and posts a sticky LogoutEvent before
 * showing the message. getOptionStatus, giveToUserCoupons and getMyScore have empty failure
 * handlers, so the view hears nothing when those requests fail.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;
import android.util.Base64;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.activity.iview.IMainView;
import cn.syrivo.tickets.bean.request.ReqUserInfo;
import cn.syrivo.tickets.bean.request.card.ReqChannelId;
import cn.syrivo.tickets.bean.response.AppConfigBean;
import cn.syrivo.tickets.bean.response.GiveToUserCouponsBean;
import cn.syrivo.tickets.bean.response.RepAppVersionBean;
import cn.syrivo.tickets.bean.response.RepAppVersionStatusBean;
import cn.syrivo.tickets.bean.response.RepFullInUserInfoBean;
import cn.syrivo.tickets.bean.response.RepMyInfoBean;
import cn.syrivo.tickets.bean.response.RepUpdateTotalBean;
import cn.syrivo.tickets.bean.response.card.RepChannelBean;
import cn.syrivo.tickets.bean.response.member.RepMemberLevelBean;
import cn.syrivo.tickets.bean.response.member.RepScoreBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.event.LogoutEvent;
import cn.syrivo.tickets.presenter.ipresenter.IMainPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of MainActivity and of the Mine tab it hands the presenter to: version check, option
 * switches, channel id, new-user coupons, the account summary chain (myInfo, points, level) and
 * the profile completion bar.
 */
public class MainPresenterImpl implements IMainPresenter {

    private IMainView view;

    public MainPresenterImpl(IMainView view) {
        this.view = view;
    }

    /**
     * 获取渠道号
     */
    @Override
    public void getChannelId() {
        ReqChannelId req = new ReqChannelId();
        req.setSource(TXPCConfigs.CHANNEL_NAME);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getMobileChannel", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepChannelBean bean = JsonUtil.jsonToBean(jsonObject, RepChannelBean.class);
                // A non-"0" code shows the server message; otherwise the reply's data is passed on
                // as received.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.getChannelIdSuccess(bean.getData());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Old version check: a reply with data means a newer version exists.
     */
    @Deprecated
    @Override
    public void getAppVersion(int versionCode, String appid) {
        Map<String, String> map = new HashMap<>();
        // The numeric version code is sent as its decimal string, next to the given app id and the
        // phone type.
        map.put(ConstansUtil.VERSION_NO, String.valueOf(versionCode));
        map.put(ConstansUtil.APP_NAME_KEY, appid);
        map.put(ConstansUtil.APP_TYPE, ConstansUtil.PHONE_TYPE);
        // This older check sends the app id the caller gives, whereas the status check below
        // always sends ConstansUtil.APP_NAME.
        VolleyManager.getInstance().request("https://m.tickets.example/s/getAppVersion", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepAppVersionBean bean = JsonUtil.jsonToBean(jsonObject, RepAppVersionBean.class);
                // Any non-"0" code or a reply without data counts as "no new version", so only a
                // network failure reaches onFail.
                if (TextUtils.equals(bean.getErrorCode(), "0") && bean.getData() != null) {
                    view.updateVersion(bean.getData());
                } else {
                    view.updateNoVersion();
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * MainActivity passes, in order: the user id, the IMEI, the version name, the phone brand,
     * the Android release and 1. They are sent under the ConstansUtil request keys.
     */
    @Override
    public void getAppVersion(String userId, String imei, String versionName,
                              String brand, String release, int boolRel) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put(ConstansUtil.IMEI, imei);
        map.put(ConstansUtil.VERSION_NO, versionName);
        map.put(ConstansUtil.PHONENAME, brand);
        map.put(ConstansUtil.PHONEVERSION, release);
        map.put(ConstansUtil.APP_NAME_KEY, ConstansUtil.APP_NAME);
        map.put(ConstansUtil.APP_TYPE, ConstansUtil.PHONE_TYPE);
        // boolRel goes out as its decimal string, so 1 becomes "1".
        map.put("boolRel", String.valueOf(boolRel));
        VolleyManager.getInstance().request("https://m.tickets.example/s/getAppVersionStatus", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepAppVersionStatusBean bean = JsonUtil.jsonToBean(jsonObject, RepAppVersionStatusBean.class);
                // Worked cases: flag 0, a non-"0" code or missing data give updateNoVersion only.
                // Flag 1 gives updateVersionStatus followed by updateNoVersion, and flag 2 gives
                // updateVersionStatus alone.
                if (TextUtils.equals(bean.getErrorCode(), "0") && bean.getData() != null
                        && bean.getData().getIs_forced_update() != 0) {
                    // 1: optional update, 2: forced update; only a forced one stops the coupon step
                    view.updateVersionStatus(bean.getData());
                    if (bean.getData().getIs_forced_update() != 2) {
                        view.updateNoVersion();
                    }
                } else {
                    view.updateNoVersion();
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A network failure gets the same callback as "no update" and shows no error.
                view.updateNoVersion();
            }
        });
    }

    /**
     * 获取选项状态 (remote switches such as coupon_position)
     */
    @Override
    public void getOptionStatus() {
        JSONObject object = new JSONObject();
        VolleyManager.getInstance().request("https://m.tickets.example/s/getOptionStatus", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AppConfigBean bean = JsonUtil.jsonToBean(jsonObject, AppConfigBean.class);
                // Config is applied only on a "0" reply with data; errors make no view call.
                if (TextUtils.equals(bean.getErrorCode(), "0") && bean.getData() != null) {
                    view.updateAppConfig(bean.getData());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
            }
        });
    }

    /**
     * 获取会员等级(成长值)
     */
    @Override
    public void getMemberLevel(String userId) {
        ReqUserInfo req = new ReqUserInfo();
        req.setUserId(userId);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        // Only the user id is sent, with no token, as in getMyScore.
        VolleyManager.getInstance().request("https://m.tickets.example/s/actionGrowth/getGrowth", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepMemberLevelBean bean = JsonUtil.jsonToBean(jsonObject, RepMemberLevelBean.class);
                // A token-invalid code here gets no special handling, unlike in getUserInfo and
                // getMyInfo, and reaches onFail like any other error.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    if (bean.getData() != null) {
                        view.showMemberLevel(bean.getData());
                    }
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 获取用户资料 (avatar, nickname, sex, birthday). MainActivity passes the user id first and the
     * token second.
     */
    @Override
    public void getUserInfo(String userId, String token) {
        ReqUserInfo req = new ReqUserInfo();
        req.setUserId(userId);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getUserInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepFullInUserInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepFullInUserInfoBean.class);
                // A "0" reply with no data makes no view call, and neither a logout nor an error
                // follows.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    if (bean.getData() != null) {
                        view.saveUserInfo(bean.getData());
                    }
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    loginOut(bean.getErrorMsg());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 获取我的信息 (unpaid order, coupon and card counts)
     */
    @Override
    public void getMyInfo(String userId, String token) {
        ReqUserInfo req = new ReqUserInfo();
        req.setUserId(userId);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/myInfo", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepMyInfoBean bean = JsonUtil.jsonToBean(jsonObject, RepMyInfoBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    if (bean.getData() != null) {
                        // The myInfo data goes to view.getUserInfo, while the getUserInfo
                        // endpoint's data goes to saveUserInfo.
                        view.getUserInfo(bean.getData());
                    }
                } else if (TextUtils.equals(bean.getErrorCode(), ConstansUtil.RESPONSE_TOKEN_INVALID)) {
                    loginOut(bean.getErrorMsg());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 领取优惠券: giveFlag 1 means coupons were given now.
     */
    @Override
    public void giveToUserCoupons(String userId, String token) {
        ReqUserInfo req = new ReqUserInfo();
        req.setUserId(userId);
        req.setToken(token);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/giveToUserCoupons", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                GiveToUserCouponsBean bean = JsonUtil.jsonToBean(jsonObject, GiveToUserCouponsBean.class);
                // Only a "0" reply with giveFlag 1 triggers giveSuccess; other flags and errors
                // make no view call.
                if (TextUtils.equals(bean.getErrorCode(), "0") && bean.getGiveFlag() == 1) {
                    view.giveSuccess();
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
            }
        });
    }

    /**
     * 获取积分
     */
    @Override
    public void getMyScore(String userId) {
        ReqUserInfo req = new ReqUserInfo();
        req.setUserId(userId);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.tickets.example/s/actionGrowth/getIntegral", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepScoreBean bean = JsonUtil.jsonToBean(jsonObject, RepScoreBean.class);
                // The bean reaches the view whatever its error code, so showMyScore has to check
                // the code itself.
                view.showMyScore(bean);
            }

            @Override
            public void onFail(int state, String errorMsg) {
            }
        });
    }

    /**
     * MainActivity passes, in order: the user id, the local path of the new avatar (may be null),
     * the nickname, the sex ("m"/"f"/"") and the birthday in milliseconds (or ""). The avatar is
     * sent as Base64 file content under "picture"; the token is read from the saved login.
     */
    @Override
    public void updateUserInfoTotal(String userId, String picturePath, String nickName, String sex, String birthday) {
        // The dialog opens before the avatar file is read, and the file is read on the calling
        // thread before the request is made.
        view.showProgressDialog("正在提交");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The token comes from the saved login rather than from a parameter, and is an empty
        // string when none is saved.
        map.put("token", SharePrefUtil.getString(ConstansUtil.FILE_NAME, ConstansUtil.TOKEN, "", AppApplication.getInstance()));
        // Null text fields are sent as empty strings, so a null birthday goes out as "".
        map.put("nickName", nickName == null ? "" : nickName);
        map.put("sex", sex == null ? "" : sex);
        map.put("birthday", birthday == null ? "" : birthday);
        String picture = readFileBase64(picturePath);
        // A missing path, a missing file, a read error and an empty file all leave "picture" out,
        // so the other fields can be updated without a new avatar.
        if (!TextUtils.isEmpty(picture)) {
            map.put("picture", picture);
        }
        VolleyManager.getInstance().request("https://m.tickets.example/s/actionGrowth/updateTotal", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepUpdateTotalBean bean = JsonUtil.jsonToBean(jsonObject, RepUpdateTotalBean.class);
                // On "0" the reply's data goes to the view unchanged; any other code shows the
                // server message through showUploadFail.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showUploadSuccess(bean.getData());
                } else {
                    view.showUploadFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.showUploadFail("网络出现故障了");
            }
        });
    }

    /**
     * A token-invalid reply logs the user out locally and tells the Mine tab.
     */
    private void loginOut(String msg) {
        // The stored login is cleared first, so that step is already done when the event is
        // posted. Because the event is sticky, a subscriber that registers later still receives
        // it.
        ConstansUtil.userLogout(AppApplication.getInstance());
        EventBus.getDefault().postSticky(new LogoutEvent());
        // The server's own message is shown after the logout, not a fixed text.
        view.onFail(msg);
    }

    /**
     * The file at path as Base64 (no line breaks), or null when there is no such file.
     */
    static String readFileBase64(String path) {
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // isFile is false for a directory and for a missing path, so both return null before any
        // stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is collected in memory before encoding, and Base64 then yields a
            // string about four thirds its size, so 3,000,000 bytes become 4,000,000 characters.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of file, and each pass copies just the n bytes read, so
            // a short last chunk adds no stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the result on one line, so the form value carries no embedded
            // newlines.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // Any read failure yields null, which the caller treats the same as having no avatar.
            return null;
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored so it
            // cannot replace the value already being returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
