/*
 * Read-only set of payment parameters for a venue order. It holds the order number, payType and
 * aliSign, plus partnerid, prepayid, noncestr, timestamp and sign named as in PayBean. It lacks
 * PayBean's payFactory and tn.
 */
package cn.syrivo.tickets.bean.museum;

public class PayMuseum {
    private String orderNo;
    private String payType;
    private String aliSign;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getAliSign() {
        return aliSign;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
