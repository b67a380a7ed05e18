/*
 * Declares callbacks for a museum payment flow: pay types, card and coupon counts and lists,
 * paper-work info, order cancellation, coupon adding, pay info and failures. Card lists arrive
 * either as one list with a boolean or through separate first-page and next-page callbacks, each
 * also with a boolean.
 */
package cn.syrivo.tickets.activity.museum;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.museum.PayMuseum;
import cn.syrivo.tickets.bean.museum.VenuePayType;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;

import java.util.List;

public interface ISYMuseumPayView extends IBaseView {
    void showPayTypeView(VenuePayType venuePayType);

    /**
     * showMovieCardCount is overloaded: this form takes a plain int count, the other takes a
     * CardInfo list and a boolean, so a caller picks one by its argument types.
     */
    void showMovieCardCount(int cardCount);

    void showVerifyMovieCardView();

    void showPaperWorkInfoView(List<ShowPaperWorkSubInfo> infoList);

    void cancelOrderSuccess();

    void addCouponSuccess();

    void delPayInfo(PayMuseum payMuseum);

    void showDialog();

    void showMovieCouponCount(int couponCount);

    void getMyCoupons(List<ItemCoupon> myCouponList);

    void showMovieCardCount(List<CardInfo> cardInfoList, boolean hasMore);

    void getFirstPageCards(List<CardInfo> couponList, boolean hasMore);

    void getNextPageCards(List<CardInfo> couponList, boolean hasMore);

    void showMovieCiCardCount(List<CardInfo> cardInfoList, boolean hasMore);

    void onFail(String msg);

}
