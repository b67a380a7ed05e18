/*
 * Serializable bean carrying coupon exchange limits: a per-ticket count, a price range, and movie
 * and hall format codes with display names. It stores values without checking them, so minPrice
 * may exceed maxPrice and an unset count reads 0.
 */
package cn.syrivo.tickets.bean.coupon;

import java.io.Serializable;

/**
 * exchangeCouponCountLimit:每个电影票限制兑换张数
 *
 * minPrice:最小金额，
 * maxPrice:最大金额，
 * movieType:电影格式(3D,2D),
 *
 * movieTypeName:电影格式名称(3D,2D),
 * hallType:厅类型(IMAX,巨幕),
 * hallTypeName:厅类型名称(IMAX,巨幕),
 */
public class ConfigInfo implements Serializable{
    private int exchangeCouponCountLimit;
    /**
     * These prices are doubles, unlike the int amounts of the venue beans and the string prices of
     * CardInfo, so binary rounding applies; compare them with a tolerance or convert them before
     * exact money sums.
     */
    private double minPrice;
    private double maxPrice;
    private String movieType;
    private String movieTypeName;
    private String hallType;
    private String hallTypeName;

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getMovieTypeName() {
        return movieTypeName;
    }

    public void setMovieTypeName(String movieTypeName) {
        this.movieTypeName = movieTypeName;
    }

    public String getHallType() {
        return hallType;
    }

    public void setHallType(String hallType) {
        this.hallType = hallType;
    }

    public String getHallTypeName() {
        return hallTypeName;
    }

    public void setHallTypeName(String hallTypeName) {
        this.hallTypeName = hallTypeName;
    }

    public int getExchangeCouponCountLimit() {
        return exchangeCouponCountLimit;
    }

    public void setExchangeCouponCountLimit(int exchangeCouponCountLimit) {
        this.exchangeCouponCountLimit = exchangeCouponCountLimit;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }
}
