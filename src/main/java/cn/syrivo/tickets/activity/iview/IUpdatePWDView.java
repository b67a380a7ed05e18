/*
 * Password change callbacks. afterLogin has the same signature as in ILoginView, though this
 * interface does not extend it.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * 修改密码页对应View层接口
 */

public interface IUpdatePWDView extends IBaseView {
    void afterLogin(String code, String msg, BaseBean userInfoBean);
    void updatePWDSuccess();
    void onFail(String msg);
}
