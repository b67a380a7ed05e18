/*
 * A ticket exchange point as read from the server: name, address, business time text, validity and
 * remark. All are strings with getters only, so none changes here.
 */
package cn.syrivo.tickets.bean.show;

public class ExchangePoint {
    private String pointName;
    private String pointAddr;
    private String bizTimeShow;
    private String validPeriod;
    private String remark;

    public String getPointName() {
        return pointName;
    }

    public String getPointAddr() {
        return pointAddr;
    }

    public String getBizTimeShow() {
        return bizTimeShow;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public String getRemark() {
        return remark;
    }
}
