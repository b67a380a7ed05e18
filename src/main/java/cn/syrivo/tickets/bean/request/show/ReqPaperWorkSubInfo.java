package cn.syrivo.tickets.bean.request.show;

/**
 * Request for the visitors (ID documents) of a user, of one document type.
 */
public class ReqPaperWorkSubInfo {
    private String parentid;

    /**
     * A string here, while ReqAddRealVisitor sends the same type as an int.
     */
    private String paperworkType;

    private String method;

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setPaperworkType(String paperworkType) {
        this.paperworkType = paperworkType;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
