package cn.syrivo.tickets.bean.request.show;

/**
 * Request that adds or changes a visitor (ID document) of the user; method names the operation.
 */
public class ReqAddRealVisitor {
    /**
     * Id of the visitor to change; 0 when adding.
     */
    private int id;

    /**
     * The user the visitor belongs to.
     */
    private String parentid;

    /**
     * This is an int here, while ReqPaperWorkSubInfo sends the document type as a string.
     */
    private int paperworkType;

    private String cardNo;

    private String cardName;

    private String method;

    /**
     * Leave at 0 to add a new visitor. A non-zero id changes that visitor.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setPaperworkType(int paperworkType) {
        this.paperworkType = paperworkType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
