package cn.syrivo.tickets.bean.request;

/**
 * Request for the user's cards: one page of movie cards usable on an order, or the point and time
 * cards. Fields a caller does not set stay null (or 0).
 */
public class ReqPayCards {
    private String orderNo;

    private String userId;

    private String token;

    private String planId;

    /**
     * Page to fetch, counted from 1; 0 when never set.
     */
    private int page;

    /**
     * Museum orders set this, with useWay "museum". Movie orders leave it null and name the plan
     * through planId.
     */
    private String attractionsId;

    /**
     * Where the cards are used, e.g. "museum"; null for movie orders.
     */
    private String useWay;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Only the movie card list is paged. The point and time card requests leave this at 0.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setAttractionsId(String attractionsId) {
        this.attractionsId = attractionsId;
    }

    public void setUseWay(String useWay) {
        this.useWay = useWay;
    }
}
