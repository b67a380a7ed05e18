/*
 * Plain bean describing one venue: landmark type, market and sale price, name, coordinates,
 * address, notices for two channels, and several text and link fields. It has no logic; each
 * getter returns its field as stored and each setter replaces it.
 */
package cn.syrivo.tickets.bean.museum;

public class MuseumInfo {
    /**
     * An int code with no mapping in this class; an unset value reads 0.
     */
    private int landmarkType;
    /**
     * Prices here are ints, while CardInfo stores its sale price as text, so values from the two
     * classes need conversion before comparison.
     */
    private int marketPrice;
    /**
     * Independent of marketPrice; nothing here requires the sale price to be at or below the
     * market price.
     */
    private int salePrice;
    private String attractionsName;
    /**
     * Longitude and latitude are strings and are never parsed here; a caller that needs numbers
     * must parse both and handle null or blank values.
     */
    private String lon;
    private String lat;
    private String museumInfo;
    private String payNoticeTitle;
    /**
     * The web and app notices are stored side by side; setting one leaves the other unchanged, so
     * a caller choosing between them must handle either being null.
     */
    private String payNoticeH5;
    private String payNoticeApp;
    private String address;
    /**
     * Stored as plain text and not validated as a link.
     */
    private String openTimeUrl;
    private String introduct;
    private String buyChannel;
    private String buyChannelTitle;
    private String illustrate;
    private String placeInfo;

    public int getLandmarkType() {
        return landmarkType;
    }

    public void setLandmarkType(int landmarkType) {
        this.landmarkType = landmarkType;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public String getAttractionsName() {
        return attractionsName;
    }

    public void setAttractionsName(String attractionsName) {
        this.attractionsName = attractionsName;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getMuseumInfo() {
        return museumInfo;
    }

    public void setMuseumInfo(String museumInfo) {
        this.museumInfo = museumInfo;
    }

    public String getPayNoticeTitle() {
        return payNoticeTitle;
    }

    public void setPayNoticeTitle(String payNoticeTitle) {
        this.payNoticeTitle = payNoticeTitle;
    }

    public String getPayNoticeH5() {
        return payNoticeH5;
    }

    public void setPayNoticeH5(String payNoticeH5) {
        this.payNoticeH5 = payNoticeH5;
    }

    public String getPayNoticeApp() {
        return payNoticeApp;
    }

    public void setPayNoticeApp(String payNoticeApp) {
        this.payNoticeApp = payNoticeApp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpenTimeUrl() {
        return openTimeUrl;
    }

    public void setOpenTimeUrl(String openTimeUrl) {
        this.openTimeUrl = openTimeUrl;
    }

    public String getIntroduct() {
        return introduct;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public void setBuyChannel(String buyChannel) {
        this.buyChannel = buyChannel;
    }

    public String getBuyChannelTitle() {
        return buyChannelTitle;
    }

    public void setBuyChannelTitle(String buyChannelTitle) {
        this.buyChannelTitle = buyChannelTitle;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }

    public String getPlaceInfo() {
        return placeInfo;
    }

    public void setPlaceInfo(String placeInfo) {
        this.placeInfo = placeInfo;
    }
}
