package cn.syrivo.tickets.bean.request;

/**
 * Request that binds an ID document to the user; method names the server operation
 * ("addPaperWorkInfo").
 */
public class ReqAddPaperWorkInfo {
    /**
     * Only setters exist: the caller fills every field, and nothing here reads them.
     */
    private String user;

    private String method;

    /**
     * Kind of document; 0 when never set.
     */
    private int paperworkType;

    /**
     * Kept as a string so leading zeros and letters survive.
     */
    private String cardNo;

    private String cardName;

    /**
     * The SMS code sent for this binding.
     */
    private String regCode;

    /**
     * Unset strings stay null, while paperworkType stays 0.
     */
    private String mobile;

    public void setUser(String user) {
        this.user = user;
    }

    public void setMethod(String method) {
        this.method = method;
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

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
