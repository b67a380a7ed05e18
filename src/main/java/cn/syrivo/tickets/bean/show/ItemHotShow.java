/*
 * Holds one show entry as plain fields with getters and setters: product id, picture, name,
 * status, performers, city, venue, two type levels, time and a price range. It is not
 * Serializable, unlike several sibling beans, so it cannot go through Java serialization as it
 * stands.
 */
package cn.syrivo.tickets.bean.show;

public class ItemHotShow {

    /**
     * productId is an int while playCityId, playAddressId and the two type ids are Strings here;
     * ShowInfo keeps those same-named ids as ints, so copying between the two needs parsing.
     */
    private int productId;
    private String productPictureSmall;
    private String playName;
    /**
     * status is a bare int code with no constants in this class; it reads 0 when unset.
     */
    private int status;
    private String perform;
    private String performer;
    /**
     * Each id field pairs with a display name (playCityId with playCity, playAddressId with
     * playAddress, playTypeAId with playTypeA, playTypeBId with playTypeB); each setter changes
     * one side only, so callers must set both to keep a pair consistent.
     */
    private String playCityId;
    private String playCity;
    private String playAddressId;
    private String playAddress;
    private String playTypeAId;
    private String playTypeBId;
    private String playTypeA;
    private String playTypeB;
    /**
     * playTime is kept as a String with no parsing or format check.
     */
    private String playTime;
    /**
     * miniPrice and maxPrice are doubles, whereas ShowInfo holds them as Strings; both read 0.0
     * when unset and nothing here enforces miniPrice <= maxPrice.
     */
    private double miniPrice;
    private double maxPrice;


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

    public String getPlayCityId() {
        return playCityId;
    }

    public void setPlayCityId(String playCityId) {
        this.playCityId = playCityId;
    }

    public String getPlayCity() {
        return playCity;
    }

    public void setPlayCity(String playCity) {
        this.playCity = playCity;
    }

    public String getPlayAddressId() {
        return playAddressId;
    }

    public void setPlayAddressId(String playAddressId) {
        this.playAddressId = playAddressId;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public void setPlayAddress(String playAddress) {
        this.playAddress = playAddress;
    }

    public String getPlayTypeAId() {
        return playTypeAId;
    }

    public void setPlayTypeAId(String playTypeAId) {
        this.playTypeAId = playTypeAId;
    }

    public String getPlayTypeBId() {
        return playTypeBId;
    }

    public void setPlayTypeBId(String playTypeBId) {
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

    public double getMiniPrice() {
        return miniPrice;
    }

    public void setMiniPrice(double miniPrice) {
        this.miniPrice = miniPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }
}
