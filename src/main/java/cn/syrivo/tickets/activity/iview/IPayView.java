/*
 * Callbacks for the payment screen, where coupons, movie cards, pay types, card price checks and
 * order cancel results each come back through their own method.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.CheckCardPrice;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.SeatCoupon;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;

import java.util.List;

/**
 * 支付页面对应View层接口
 */

public interface IPayView  extends IBaseView{

    void getRecommendCouponList(List<SeatCoupon> coupons, boolean isLastPage);

    /**
     * The card list callbacks take a flag named hasNextpage, while the coupon callbacks take one
     * named isLastPage.
     */
    void getNextPageCards(List<CardInfo> cardInfos, boolean hasNextpage);
    void getFirstPageCards(List<CardInfo> cardInfos, boolean hasNextpage);
    void onFail(String msg);
    void afterOrderCancel(String code, String msg, RepOrderCancelBean repOrderCancelBean);
    void dealPayInfo(String code, String msg, PayBean repGetPayInfoBean);
    void showErrorToast(String msg);
    void showPaperWorkInfoView(List<ShowPaperWorkSubInfo> baseCodeList);
    /**
     * showLoading and hideLoading sit beside the inherited showProgressDialog and
     * hideProgressDialog, so implementers supply both pairs.
     */
    void showLoading(String msg);
    void addCouponSuccess();
    /**
     * showMovieCardCount is overloaded: one form takes an int count, the other a card list with a
     * hasNextPage flag.
     */
    void showMovieCardCount(int count);
    void getPayType(List<ItemPayType> cardInfos);//获取支付方式成功后展示视图
    void showVerifyMovieCardView();//验证电影票分会场码成功后展示视图
    void showMovieCardCount(List<CardInfo> cardInfos,boolean hasNextPage);//根据影院or场次ID查询可用电影票成功后展示视图
    void showMovieCiCardCount(List<CardInfo> cardInfos,boolean hasNextPage);//根据影院or场次ID查询可用电影票同类数量成功后展示视图
    void payVerifyCardNoSuccess();
    void payVerifyCardNoFail(String msg);
    void loginout();
    void hideLoading();
    void getCheckCardPrice(CheckCardPrice checkCardPrice);
    /**
     * These share their signatures with the same-named methods in IMyCouponsView.
     */
    void getFirstMyCoupons(List<ItemCoupon> coupons, boolean isLastPage);
    void getNextMyCoupons(List<ItemCoupon> coupons, boolean isLastPage);
}
