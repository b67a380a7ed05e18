/*
 * Login view that also reports registration success, failure and SMS-code requests.
 */
package cn.syrivo.tickets.activity;

public interface IDKRegisterView extends ILoginView{
    void registerSuccess();

    void onFail(String message);

    void getSMSCode();
}
