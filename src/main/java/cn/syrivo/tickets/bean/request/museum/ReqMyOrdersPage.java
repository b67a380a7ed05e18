package cn.syrivo.tickets.bean.request.museum;

/**
 * Request for one page of the user's museum orders.
 */
public class ReqMyOrdersPage {
    private String userId;

    private String token;

    /**
     * Page to fetch, counted from 1.
     */
    private int page;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Pages start at 1. Leaving this unset sends 0.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
