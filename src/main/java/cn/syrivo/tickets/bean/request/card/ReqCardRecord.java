package cn.syrivo.tickets.bean.request.card;

/**
 * Request for one page of a card's use history.
 */
public class ReqCardRecord {
    private String userId;

    private String cardNo;

    /**
     * Page to fetch, counted from 1.
     */
    private int page;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Pages start at 1. An unset page goes out as 0.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
