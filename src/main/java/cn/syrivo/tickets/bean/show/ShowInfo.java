/*
 * Holds the detail of one show: identity, status, performers, city, venue, type levels, time, a
 * price range as text, descriptive and picture fields, real-name and seat-selection codes, and a
 * list of ItemShow entries. It is a plain bean with getters and setters and no logic, and unlike
 * ItemHotShow's sibling beans it is not Serializable. Ids that ItemHotShow keeps as Strings are
 * ints here, and prices that ItemHotShow keeps as doubles are Strings here, so moving data between
 * the two needs conversion.
 */
package cn.syrivo.tickets.bean.show;

import cn.syrivo.tickets.bean.ItemShow;

import java.util.List;

//演出信息
public class ShowInfo {

    /**
     * productId is a primitive int, so an unset product reads 0.
     */
    private int productId;
    private String playName;
    /**
     * status is a bare int code; no constants in this class give its values, and it reads 0 when
     * unset.
     */
    private int status;
    private String perform;
    private String performer;
    /**
     * Each id field pairs with a name field (playCityId with playCity, playAddressId with
     * playAddress, playTypeAId with playTypeA, playTypeBId with playTypeB); each setter changes
     * one side only, so callers must set both.
     */
    private int playCityId;
    private String playCity;
    private int playAddressId;
    private String playAddress;
    private int playTypeAId;
    private int playTypeBId;
    private String playTypeA;
    private String playTypeB;
    private String playTime;
    /**
     * miniPrice and maxPrice are Strings, so comparing or sorting them needs parsing first;
     * nothing checks miniPrice <= maxPrice.
     */
    private String miniPrice;
    private String maxPrice;
    /**
     * nameSynonym, shareDescribe, productProfile and attention are free text held exactly as
     * given.
     */
    private String nameSynonym;
    /**
     * productPicture and productPictureSmall are separate Strings; setting one does not set the
     * other.
     */
    private String productPicture;
    private String shareDescribe;
    private String productProfile;
    private String attention;
    /**
     * An unset value reads 0, which is none of the codes listed, and nothing here rejects other
     * values.
     */
    private int trueby;//1实名制（身份证），2实名制（姓名），5实名制(身份证在确认订单的时候填写)
    /**
     * With no setter call the value is 0, the case listed as without seat selection.
     */
    private int onlineSeat;//1带选座的 0不带选座的
    /**
     * performPlays is null until set and is returned by reference, so edits to the returned list
     * change this object.
     */
    private List<ItemShow> performPlays;
    /**
     * refundTicketImg, selectSeatsImg, expressImg and receiptImg are independent String fields,
     * each null until set.
     */
    private String refundTicketImg;
    private String selectSeatsImg;
    private String expressImg;
    private String productPictureSmall;
    private String receiptImg;

    public int getOnlineSeat() {
        return onlineSeat;
    }

    public void setOnlineSeat(int onlineSeat) {
        this.onlineSeat = onlineSeat;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPerform() {
        return perform;
    }

    public void setPerform(String perform) {
        this.perform = perform;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public int getPlayCityId() {
        return playCityId;
    }

    public void setPlayCityId(int playCityId) {
        this.playCityId = playCityId;
    }

    public String getPlayCity() {
        return playCity;
    }

    public void setPlayCity(String playCity) {
        this.playCity = playCity;
    }

    public int getPlayAddressId() {
        return playAddressId;
    }

    public void setPlayAddressId(int playAddressId) {
        this.playAddressId = playAddressId;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public void setPlayAddress(String playAddress) {
        this.playAddress = playAddress;
    }

    public int getPlayTypeAId() {
        return playTypeAId;
    }

    public void setPlayTypeAId(int playTypeAId) {
        this.playTypeAId = playTypeAId;
    }

    public int getPlayTypeBId() {
        return playTypeBId;
    }

    public void setPlayTypeBId(int playTypeBId) {
        this.playTypeBId = playTypeBId;
    }

    public String getPlayTypeA() {
        return playTypeA;
    }

    public void setPlayTypeA(String playTypeA) {
        this.playTypeA = playTypeA;
    }

    public String getPlayTypeB() {
        return playTypeB;
    }

    public void setPlayTypeB(String playTypeB) {
        this.playTypeB = playTypeB;
    }

    public String getProductPictureSmall() {
        return productPictureSmall;
    }

    public void setProductPictureSmall(String productPictureSmall) {
        this.productPictureSmall = productPictureSmall;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getMiniPrice() {
        return miniPrice;
    }

    public void setMiniPrice(String miniPrice) {
        this.miniPrice = miniPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getNameSynonym() {
        return nameSynonym;
    }

    public void setNameSynonym(String nameSynonym) {
        this.nameSynonym = nameSynonym;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    public void setShareDescribe(String shareDescribe) {
        this.shareDescribe = shareDescribe;
    }

    public String getProductProfile() {
        return productProfile;
    }

    public void setProductProfile(String productProfile) {
        this.productProfile = productProfile;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    /**
     * Returns the raw code; callers branch on the values listed at the field.
     */
    public int getTrueby() {
        return trueby;
    }

    public void setTrueby(int trueby) {
        this.trueby = trueby;
    }

    public List<ItemShow> getPerformPlays() {
        return performPlays;
    }

    public void setPerformPlays(List<ItemShow> performPlays) {
        this.performPlays = performPlays;
    }

    public String getRefundTicketImg() {
        return refundTicketImg;
    }

    public void setRefundTicketImg(String refundTicketImg) {
        this.refundTicketImg = refundTicketImg;
    }

    public String getSelectSeatsImg() {
        return selectSeatsImg;
    }

    public void setSelectSeatsImg(String selectSeatsImg) {
        this.selectSeatsImg = selectSeatsImg;
    }

    public String getExpressImg() {
        return expressImg;
    }

    public void setExpressImg(String expressImg) {
        this.expressImg = expressImg;
    }

    public String getReceiptImg() {
        return receiptImg;
    }

    public void setReceiptImg(String receiptImg) {
        this.receiptImg = receiptImg;
    }
}
