package cn.syrivo.tickets.bean.request.museum;

/**
 * Request that creates a museum ticket order.
 */
public class ReqCreateOrder {
    private String attractionsId;

    private String userId;

    private String token;

    /**
     * Visit day; left null when the caller has none.
     */
    private String day;

    /**
     * Count as text; for example, "2" for two tickets.
     */
    private String ticketCount;

    /**
     * Where the order comes from, "app".
     */
    private String source;

    /**
     * Ticket kind of the attraction named by attractionsId.
     */
    private String ticketId;

    public void setAttractionsId(String attractionsId) {
        this.attractionsId = attractionsId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTicketCount(String ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
