package cn.syrivo.tickets.bean.response;

/**
 * Reply about an unpaid order on a plan; the id is empty when there is none.
 */
public class RepUnpayOrderBean {
    /**
     * Check for null as well as empty; no default is set.
     */
    private String id;

    public String getId() {
        return id;
    }
}
