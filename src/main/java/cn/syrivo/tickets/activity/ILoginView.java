/*
 * Receives a login result as response code, message and bean, plus loading dialogs.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.BaseBean;

public interface ILoginView extends IBaseView{
    void afterLogin(String code,String message,BaseBean baseBean);

}
