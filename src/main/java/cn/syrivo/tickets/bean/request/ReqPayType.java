/*
 * Extends ReqUserInfo with a pay factory string, a system string and the int flag isDK, each read
 * and written through plain accessors; isDK stays 0 unless set.
 */
package cn.syrivo.tickets.bean.request;

public class ReqPayType extends ReqUserInfo{
    private String payFactory;

    private String system;

    private int isDK;

    public int getIsDK() {
        return isDK;
    }

    public void setIsDK(int isDK) {
        this.isDK = isDK;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getPayFactory() {
        return payFactory;
    }

    public void setPayFactory(String payFactory) {
        this.payFactory = payFactory;
    }
}
