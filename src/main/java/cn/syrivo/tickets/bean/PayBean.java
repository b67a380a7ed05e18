package cn.syrivo.tickets.bean;

import cn.syrivo.tickets.bean.response.RepLockSeatBean;

/**
 * What the server answers for a payment: payType "empty" (nothing left to pay), "wxPay", "aliPay"
 * or the UnionPay kinds with payFactory naming the one to start; the other fields are the
 * parameters that pay channel needs. For "empty" it also carries the order itself, which the pay
 * screen opens with (it reads the extra "orderBean" as a RepLockSeatBean).
 */
public class PayBean extends RepLockSeatBean {
    /**
     * It extends RepLockSeatBean so that, for payType "empty", this same object carries the order
     * and can be handed on as "orderBean".
     */
    private String orderNo;
    /**
     * Branch on payType first; only the fields of the channel it names apply, and for "empty" none
     * of them do.
     */
    private String payType;
    private String payFactory;
    private String aliSign;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * Read only for the UnionPay kinds that payFactory names.
     */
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
