/*
 * What a payment needs next, as carried by ReqShowPayDataBean: payType and payFactory, then
 * per-channel strings. partnerid, prepayid, noncestr, timestamp and sign match the fields of a
 * WeChat Pay app request; every value here is a string, the timestamp too.
 */
package cn.syrivo.tickets.bean.show;

public class PayInfo {
    private String payType;
    private String payFactory;
    private String aliSign;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String tn;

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
