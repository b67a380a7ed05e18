package cn.syrivo.tickets.bean.request;

/**
 * Request for one page of the user's show orders.
 */
public class ReqShowOrdersPage {
    private String user;

    /**
     * Page to fetch, counted from 1.
     */
    private int page;

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Pages start at 1. Leaving this unset sends 0.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
