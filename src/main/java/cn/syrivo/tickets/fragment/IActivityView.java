/*
 * View contract for an activity screen: receive the activity response bean or show an error text.
 */
package cn.syrivo.tickets.fragment;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.response.ResponseActivityBean;

public interface IActivityView extends IBaseView {

    void showActivity(ResponseActivityBean activityList);

    void showErrorToast(String errMsg);
}
