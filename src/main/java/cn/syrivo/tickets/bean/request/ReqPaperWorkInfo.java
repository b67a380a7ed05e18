package cn.syrivo.tickets.bean.request;

/**
 * Request for the ID documents bound to a user; method names the server operation
 * ("getPaperWorkInfo").
 */
public class ReqPaperWorkInfo {
    private String user;

    /**
     * Set this to "getPaperWorkInfo" for this request.
     */
    private String method;

    public void setUser(String user) {
        this.user = user;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
