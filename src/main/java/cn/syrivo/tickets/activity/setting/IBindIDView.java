/*
 * Declares callbacks for binding ID paper-work: a loaded IDInformation list or an argument-free
 * load failure, a single added entry, an SMS code sent, a CaptchaInfo to show, and a failure
 * message.
 */
package cn.syrivo.tickets.activity.setting;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.CaptchaInfo;
import cn.syrivo.tickets.bean.show.IDInformation;

import java.util.List;

public interface IBindIDView extends IBaseView {
    void showUserPaperWorkInfoSuccess(List<IDInformation> list);

    void showUserPaperWorkInfoFail();

    void showAddUserPaperWorkInfoSuccess(IDInformation idInformation);

    void sendPaperWorkSMSCodeSuccess();

    void showCaptcha(CaptchaInfo captchaInfo);

    void onFail(String msg);

}
