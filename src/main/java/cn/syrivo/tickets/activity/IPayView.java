/*
 * Callbacks for payment: available pay types, and coupon pages split into first and next with a
 * hasMore flag. Pay-info and order-cancel results carry a code and message. There are also
 * coupon-add and card-number checks, loading state, errors and logout.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;

import java.util.List;

public interface IPayView extends IBaseView{
    void onFail(String message);

    void showErrorToast(String message);

    void getPayType(List<ItemPayType> itemPayType);

    void getFirstMyCoupons(List<ItemCoupon> couponList, boolean hasMore);

    void getNextMyCoupons(List<ItemCoupon> couponList, boolean hasMore);

    void showLoading(String loadingText);

    void hideLoading();

    void dealPayInfo(String code,String message,PayBean payBean);

    void afterOrderCancel(String code, String msg, RepOrderCancelBean repOrderCancelBean);


    void addCouponSuccess();

    void payVerifyCardNoSuccess();

    void payVerifyCardNoFail(String message);

    void loginout();
}
