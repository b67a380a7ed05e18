/*
 * Declares callbacks that deliver a RepScoreBean, a MemberLevel, or a failure message string to
 * the implementer of this IBaseView extension.
 */
package cn.syrivo.tickets.activity.member;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.member.MemberLevel;
import cn.syrivo.tickets.bean.response.member.RepScoreBean;

public interface IMemberCenterView extends IBaseView {
    void showMyScore(RepScoreBean score);

    void showMemberLevel(MemberLevel memberLevel);

    void onFail(String msg);
}
