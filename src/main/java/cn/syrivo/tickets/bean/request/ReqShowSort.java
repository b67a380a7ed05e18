package cn.syrivo.tickets.bean.request;

/**
 * Filter of the show list screen: city, category, sort order, time range and price range. It is not
 * sent as JSON; the screen passes its values to the presenter one by one. Strings stay null until
 * set, which the presenter treats as "no filter".
 */
public class ReqShowSort {
    /**
     * Id of the screen's city, or of the city last picked in the menu; init keeps it.
     */
    private String cityId;

    /**
     * Category (tab) id.
     */
    private int playTypeAId;

    /**
     * Sort order: 0 normal, any other value by show time.
     */
    private int arrange;

    private String startTime;

    private String endTime;

    private String minPrice;

    private String maxPrice;

    /**
     * Name keyword; nothing sets it, so it stays null.
     */
    private String playName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getPlayTypeAId() {
        return playTypeAId;
    }

    public void setPlayTypeAId(int playTypeAId) {
        this.playTypeAId = playTypeAId;
    }

    public int getArrange() {
        return arrange;
    }

    public void setArrange(int arrange) {
        this.arrange = arrange;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getPlayName() {
        return playName;
    }

    /**
     * Clears the chosen filters (sort order, time range and price range) back to "no filter";
     * the city and the category are kept.
     */
    public void init() {
        arrange = 0;
        startTime = "";
        endTime = "";
        minPrice = "";
        maxPrice = "";
    }
}
