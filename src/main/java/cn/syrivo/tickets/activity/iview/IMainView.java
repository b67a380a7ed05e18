/*
 * Callbacks for the main screen covering version checks, app config, user info, channel id, score
 * and member level.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.AppConfig;
import cn.syrivo.tickets.bean.AppVersion;
import cn.syrivo.tickets.bean.AppVersionStatus;
import cn.syrivo.tickets.bean.FullInUserInfo;
import cn.syrivo.tickets.bean.UserInfo;
import cn.syrivo.tickets.bean.member.MemberLevel;
import cn.syrivo.tickets.bean.response.member.RepScoreBean;

/**
 * 主页面对应View层接口
 */

public interface IMainView extends IBaseView {
    /**
     * updateNoVersion is separate from updateVersion, so an implementer handles the no-update case
     * apart from receiving an AppVersion.
     */
    void updateNoVersion();
    void onFail(String msg);
    void updateVersion(AppVersion appVersion);
    void updateVersionStatus(AppVersionStatus appVersionStatus);
    void updateAppConfig(AppConfig appConfig);
    void getUserInfo(UserInfo userInfo);
    void saveUserInfo(FullInUserInfo fullInUserInfo);
    void giveSuccess();
    /**
     * giveScore arrives as an int, while the failure counterpart takes a message.
     */
    void showUploadSuccess(int giveScore);
    void showUploadFail(String msg);
    void getChannelIdSuccess(String channelId);
    void showMyScore(RepScoreBean repScoreBean);
    void showMemberLevel(MemberLevel memberLevel);
}
