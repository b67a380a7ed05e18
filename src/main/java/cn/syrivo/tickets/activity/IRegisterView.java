/*
 * Login view extended with registration success, failure and SMS-code callbacks.
 */
package cn.syrivo.tickets.activity;

public interface IRegisterView extends ILoginView{
    void registerSuccess();

    void onFail(String message);

    void getSMSCode();
}
