/*
 * Extends BaseBean with a list of SeatCoupon entries and a couponLeft string. The list field is
 * spelled seatCounponlist and its getter and setter follow that spelling, so bean tools see the
 * property as seatCounponlist.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.SeatCoupon;

import java.util.List;

public class RepRecommentCouponListBean extends BaseBean {
    private List<SeatCoupon> seatCounponlist;

    private String couponLeft;

    public String getCouponLeft() {
        return couponLeft;
    }

    public void setCouponLeft(String couponLeft) {
        this.couponLeft = couponLeft;
    }

    public List<SeatCoupon> getSeatCounponlist() {
        return seatCounponlist;
    }

    public void setSeatCounponlist(List<SeatCoupon> seatCouponlist) {
        this.seatCounponlist = seatCouponlist;
    }
}
