/*
 * Callbacks for changing the password: success, failure, and a login result with its code.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.BaseBean;

public interface IUpdatePWDView extends IBaseView{
    void onFail(String message);

    void afterLogin(String code,String message,BaseBean baseBean);

    void updatePWDSuccess();
}
