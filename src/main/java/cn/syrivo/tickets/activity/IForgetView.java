/*
 * Callbacks for password recovery, where the reset and the SMS code each have success and failure
 * forms, plus a login result.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.BaseBean;

public interface IForgetView extends IBaseView{
    void afterLogin(String code,String message,BaseBean baseBean);

    void forgetPassWord();

    void forgetPassWordFail(String message);

    void getSMSCode();

    void getSMSCodeFail(String message);
}
