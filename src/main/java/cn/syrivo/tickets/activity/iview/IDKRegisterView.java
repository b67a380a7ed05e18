/*
 * Registration callbacks that also inherit afterLogin and the progress dialog methods through
 * ILoginView.
 */
package cn.syrivo.tickets.activity.iview;

/**
 * 注册页对应接口View层
 */

public interface IDKRegisterView extends ILoginView{
    void getSMSCode();
    void onFail(String msg);
    void registerSuccess();
}
