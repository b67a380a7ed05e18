package cn.syrivo.tickets.bean.request.show;

/**
 * Request for the user's delivery addresses; method names the operation ("getStressInfo").
 */
public class ReqGetStressInfo {
    private String user;

    /**
     * Set this to "getStressInfo".
     */
    private String method;

    public void setUser(String user) {
        this.user = user;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
