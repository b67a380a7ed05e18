/*
 * Holds everything shown for one placed order: identifiers and status, cinema, hall and movie
 * details, seat and time information, pickup code, contact numbers, payment breakdown through
 * PayInfo, admission tickets and real-name user entries.
 */
package cn.syrivo.tickets.bean;

import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;

import java.util.List;

public class OrderDetail {
    //订单号
    private String orderNo;
    //订单状态
    private String state;
    //10完成 5取票中 4取票失败退款中
    //3退款失败或取票失败 2退款成功 1已取票 0无效单
    private int status;
    //影院id
    private String cinemaId;
    //影院名字
    private String cinemaName;
    //影院坐标
    private String cinemaCoordinate;
    //厅id
    private String hallId;
    //厅名
    private String hallName;
    //第三方订单号
    private String channelOrderNo;
    //排片id
    private String planId;
    //影片海报url
    private String moviePoster;
    //影片名
    private String movieName;
    //影片类型
    private String movieType;
    //影片时长
    private String movieLength;
    //座位信息
    private String seatInfo;
    //下单时间
    private String crtTime;
    //排片时间
    private String planBeginTime;

    /**
     * screenType is free text; no set of allowed values is defined here.
     */
    private String screenType;
    //周几
    private String week;

    /**
     * address is a plain string kept apart from cinemaCoordinate, which stores the location
     * separately.
     */
    private String address;
    //取票码
    private String vaildCode;
    //0为否 1为是
    private int isDK;

    /**
     * This card number is separate from PayInfo.cardNo; the two are not kept in step by either
     * class.
     */
    private String cardNo;
    //影院电话
    private String cinemaTel;

    /**
     * serviceTel is kept next to cinemaTel, so the order carries two contact numbers.
     */
    private String serviceTel;

    /**
     * showPrice is kept as a string, like the amounts in PayInfo, and must be parsed before any
     * arithmetic.
     */
    private String showPrice;

    /**
     * Start and end times are strings stored independently of planBeginTime; nothing here derives
     * one from another.
     */
    private String movieStartTime;

    private String movieEndTime;

    /**
     * Nested payment breakdown for the order; see PayInfo for the individual fee fields.
     */
    private PayInfo payInfo;

    /**
     * ticketInfos is a single string, while ticketList holds structured AdmissionInfo entries; the
     * two are set separately.
     */
    private String ticketInfos;
    //付款type
    private String payType;

    /**
     * isMuseum is an int flag rather than a boolean and reads 0 when never set.
     */
    private int isMuseum;

    private List<AdmissionInfo> ticketList;

    /**
     * Real-name entries attached to the order, one ShowPaperWorkSubInfo per person.
     */
    private List<ShowPaperWorkSubInfo> realUserInfo;

    /**
     * validInfoBak is a separate string from vaildCode and is stored without any link to it.
     */
    private String validInfoBak;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getValidInfoBak() {
        return validInfoBak;
    }

    public void setValidInfoBak(String validInfoBak) {
        this.validInfoBak = validInfoBak;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * state is a string kept apart from the int status, and neither is derived from the other.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * An order whose data never sets status reads 0, which the field comment lists as an invalid
     * order.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getCinemaCoordinate() {
        return cinemaCoordinate;
    }

    public void setCinemaCoordinate(String cinemaCoordinate) {
        this.cinemaCoordinate = cinemaCoordinate;
    }

    public String getHallId() {
        return hallId;
    }

    public void setHallId(String hallId) {
        this.hallId = hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getChannelOrderNo() {
        return channelOrderNo;
    }

    public void setChannelOrderNo(String channelOrderNo) {
        this.channelOrderNo = channelOrderNo;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public void setMoviePoster(String moviePoster) {
        this.moviePoster = moviePoster;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getMovieLength() {
        return movieLength;
    }

    public void setMovieLength(String movieLength) {
        this.movieLength = movieLength;
    }

    public String getSeatInfo() {
        return seatInfo;
    }

    public void setSeatInfo(String seatInfo) {
        this.seatInfo = seatInfo;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getPlanBeginTime() {
        return planBeginTime;
    }

    public void setPlanBeginTime(String planBeginTime) {
        this.planBeginTime = planBeginTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The property name keeps the vaild spelling, so bean-style tools see it as vaildCode.
     */
    public String getVaildCode() {
        return vaildCode;
    }

    public void setVaildCode(String vaildCode) {
        this.vaildCode = vaildCode;
    }

    /**
     * isDK is an int, 0 for no and 1 for yes, so callers compare it with 1 rather than testing it
     * as a boolean.
     */
    public int getIsDK() {
        return isDK;
    }

    public void setIsDK(int isDK) {
        this.isDK = isDK;
    }

    public String getCinemaTel() {
        return cinemaTel;
    }

    public void setCinemaTel(String cinemaTel) {
        this.cinemaTel = cinemaTel;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getMovieStartTime() {
        return movieStartTime;
    }

    public void setMovieStartTime(String movieStartTime) {
        this.movieStartTime = movieStartTime;
    }

    public String getMovieEndTime() {
        return movieEndTime;
    }

    public void setMovieEndTime(String movieEndTime) {
        this.movieEndTime = movieEndTime;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getTicketInfos() {
        return ticketInfos;
    }

    public void setTicketInfos(String ticketInfos) {
        this.ticketInfos = ticketInfos;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getIsMuseum() {
        return isMuseum;
    }

    public void setIsMuseum(int isMuseum) {
        this.isMuseum = isMuseum;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller show up in this
     * order object.
     */
    public List<AdmissionInfo> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<AdmissionInfo> ticketList) {
        this.ticketList = ticketList;
    }

    /**
     * Returns the stored list reference directly, with no copy.
     */
    public List<ShowPaperWorkSubInfo> getRealUserInfo() {
        return realUserInfo;
    }

}
