package cn.syrivo.tickets.presenter.impl;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * The saved login as the presenters of this package read and write it: the same "txpcConfig"
 * keys and values as ConstansUtil.saveUserLogin / userLogout (kept here so these presenters do not
 * depend on ConstansUtil, which needs the seat view classes to compile).
 */
final class SessionStore {

    /** Server code for an expired or replaced login (ConstansUtil.RESPONSE_TOKEN_INVALID). */
    static final String TOKEN_INVALID = "10086";

    private static final String FILE_NAME = "txpcConfig";

    private SessionStore() {
    }

    static String token() {
        return SharePrefUtil.getString(FILE_NAME, "TOKEN", "", AppApplication.getInstance());
    }

    /** Like ConstansUtil.saveUserLogin(userId, token, context): the avatar is reset to "". */
    static void saveLogin(String userId, String token) {
        SharePrefUtil.putBoolean(FILE_NAME, "isLogin", true, AppApplication.getInstance());
        SharePrefUtil.putString(FILE_NAME, "USER", userId, AppApplication.getInstance());
        SharePrefUtil.putString(FILE_NAME, "TOKEN", token, AppApplication.getInstance());
        SharePrefUtil.putString(FILE_NAME, "picture", "", AppApplication.getInstance());
    }

    static void savePicture(String url) {
        SharePrefUtil.putString(FILE_NAME, "picture", url == null ? "" : url, AppApplication.getInstance());
    }

    /** Like ConstansUtil.userLogout: USER is kept, the flag, token and profile are cleared. */
    static void logout() {
        SharePrefUtil.putBoolean(FILE_NAME, "isLogin", false, AppApplication.getInstance());
        SharePrefUtil.putString(FILE_NAME, "TOKEN", "", AppApplication.getInstance());
        SharePrefUtil.putString(FILE_NAME, "picture", "", AppApplication.getInstance());
        SharePrefUtil.putString(FILE_NAME, "nickName", "", AppApplication.getInstance());
        SharePrefUtil.putString(FILE_NAME, "sex", "", AppApplication.getInstance());
        SharePrefUtil.putString(FILE_NAME, "birthday", "", AppApplication.getInstance());
    }
}
