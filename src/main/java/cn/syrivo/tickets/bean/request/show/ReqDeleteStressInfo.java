package cn.syrivo.tickets.bean.request.show;

/**
 * Request that deletes one delivery address of the user.
 */
public class ReqDeleteStressInfo {
    private String user;

    private String method;

    /**
     * Id of the address to delete, taken from the user's address list.
     */
    private int id;

    public void setUser(String user) {
        this.user = user;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setId(int id) {
        this.id = id;
    }
}
