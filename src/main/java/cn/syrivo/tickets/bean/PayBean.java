package cn.syrivo.tickets.bean;

import java.io.Serializable;

/**
 * What the server answers for a payment: payType "empty" (nothing left to pay), "wxPay", "aliPay"
 * or the UnionPay kinds with payFactory naming the one to start; the other fields are the
 * parameters that pay channel needs.
 */
public class PayBean implements Serializable {
    private String orderNo;
    private String payType;
    private String payFactory;
    private String aliSign;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String tn;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayFactory() {
        return payFactory;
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

    public String getTn() {
        return tn;
    }
}
