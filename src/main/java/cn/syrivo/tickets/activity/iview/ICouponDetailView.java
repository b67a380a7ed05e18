/*
 * Callbacks delivering a CouponDetailBean on success, or a message through onFail.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.response.CouponDetailBean;

/**
 * 优惠券详情页对应View层接口
 */

public interface ICouponDetailView extends IBaseView{
    void showCouponDetail(CouponDetailBean detail);
    void onFail(String msg);
}
