/*
 * Holds the single afterLogin callback, which IRegisterView and IDKRegisterView extend.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * 登录页面对应接口
 */

public interface ILoginView extends IBaseView{

    void afterLogin(String code, String msg, BaseBean userInfoBean);

}
