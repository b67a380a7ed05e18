/*
 * Serializable route target that lets a coupon point to a movie, a showing plan, a cinema or a
 * city by id, with type selecting which target applies.
 */
package cn.syrivo.tickets.bean;

import java.io.Serializable;

public class CouponRoute implements Serializable {
    /**
     * 路由到影片
     */
    private String movieId;
    /**
     * 路由到排片
     */
    private String planId;
    /**
     * 路由到影院
     */
    private String cinemaId;
    /**
     * 路由到影城
     * cinemeaId
     * cityId
     */
    private String cityId;
    /**
     * 0.影城 1。影片 2。排片
     */
    private int type;

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * The type code (0, 1 or 2, per the field comment) chooses which id fields matter; nothing
     * here checks that the matching id has been set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
