/*
 * Data holder for one show listing: product id and name, status, performers, city and venue, two
 * category levels, picture, time, price range and seat count.
 */
package cn.syrivo.tickets.bean;

public class ItemShow {
    /**
     * productId is the key for the show; it is an int, unlike the string ids used in OrderDetail.
     */
    private int productId;
    private String playName;
    /**
     * status is a bare int whose codes are not defined in this class.
     */
    private int status;
    private String perform;
    private String performer;
    /**
     * City, venue and both category levels each come as an id and a display name pair; setting one
     * does not update the other.
     */
    private int playCityId;
    private String playCity;
    private int playAddressId;
    private String playAddress;
    /**
     * playTypeA and playTypeB are two separate category levels, each with its own id, and are
     * stored independently.
     */
    private int playTypeAId;
    private int playTypeBId;
    private String playTypeA;
    private String playTypeB;
    /**
     * productPicture is stored as a string; no format is checked here.
     */
    private String productPicture;
    private String playTime;
    /**
     * Prices are held as strings, so a caller must parse miniPrice and maxPrice before comparing
     * them or doing arithmetic, and nothing here checks that minimum does not exceed maximum.
     */
    private String miniPrice;
    private String maxPrice;
    /**
     * onlineSeat is an int and reads 0 when never set.
     */
    private int onlineSeat;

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

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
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

    public int getOnlineSeat() {
        return onlineSeat;
    }

    public void setOnlineSeat(int onlineSeat) {
        this.onlineSeat = onlineSeat;
    }
}
