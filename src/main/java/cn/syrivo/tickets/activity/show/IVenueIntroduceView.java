/*
 * Declares callbacks delivering a RepVenueDetailBean, the same bean IVenueDetailView receives, or
 * a failure message.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.response.show.RepVenueDetailBean;

public interface IVenueIntroduceView extends IBaseView {
    void showVenueDetailView(RepVenueDetailBean reqVenueDetailBean);

    void onFail(String msg);

}
