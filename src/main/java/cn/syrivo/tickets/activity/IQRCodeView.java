/*
 * Reports coupon-add success or failure messages, and login or logout prompts.
 */
package cn.syrivo.tickets.activity;

public interface IQRCodeView extends IBaseView{
    void addCouponSuccess(String message);

    void addCouponFail(String message);

    void goToLogin();

    void loginout();
}
