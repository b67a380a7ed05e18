/*
 * Callbacks for channel id lookup, card binding and coupon adding; unlike in IMyCouponsView,
 * addCouponSuccess here takes a message.
 */
package cn.syrivo.tickets.activity.iview;

public interface IQRCodeView extends IBaseView{

    void getChannelIdSuccess(String result,String msg);
    void showBindCardSuccess();
    void showBindCardFailByChannelIdError(String msg);
    void onFail(String msg);
    void goToLogin();
    void addCouponSuccess(String msg);
    void addCouponFail(String msg);
    void loginout();
}
