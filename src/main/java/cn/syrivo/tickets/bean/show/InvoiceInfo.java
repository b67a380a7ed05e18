/*
 * Collects the invoice choices for an order as plain Serializable fields; two fields start with
 * preset values while the rest default to 0 or null until set.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {

    /**
     * Preset to 10 so an untouched instance already carries that obtain mode; setInvoiceObtainMode
     * overrides it.
     */
    private int invoiceObtainMode = 10;//发票领取方式 个人10
    /**
     * The explicit 0 matches the int default, so removing the initialiser would not change an
     * untouched instance.
     */
    private int invoiceTitleType = 0;//发票抬头类型 单位0  1 个人
    /**
     * invoiceTitle and taxpayerNum stay null until set, and nothing in this class checks them
     * against invoiceTitleType.
     */
    private String invoiceTitle;  //发票抬头
    private String taxpayerNum;  //纳税人识别号
    /**
     * invoiceUnseal, invoiceUserId and invoiceType have no initialiser, so each reads 0 when
     * unset; for invoiceType, 0 is neither of the two codes listed beside it.
     */
    private int invoiceUnseal;  //是否拆票 0为不拆票 1 为拆票
    private int invoiceUserId;  //确认开票人 0：买家   1 ：作者
    private int invoiceType; // 发票类型 10纸质发票  20电子发票
    private String invoiceMobile; //开票手机号


    public int getInvoiceUnseal() {
        return invoiceUnseal;
    }

    public void setInvoiceUnseal(int invoiceUnseal) {
        this.invoiceUnseal = invoiceUnseal;
    }

    public int getInvoiceObtainMode() {
        return invoiceObtainMode;
    }

    public void setInvoiceObtainMode(int invoiceObtainMode) {
        this.invoiceObtainMode = invoiceObtainMode;
    }

    public int getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public void setInvoiceTitleType(int invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxpayerNum() {
        return taxpayerNum;
    }

    public void setTaxpayerNum(String taxpayerNum) {
        this.taxpayerNum = taxpayerNum;
    }

    public int getInvoiceUserId() {
        return invoiceUserId;
    }

    public void setInvoiceUserId(int invoiceUserId) {
        this.invoiceUserId = invoiceUserId;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceMobile() {
        return invoiceMobile;
    }

    public void setInvoiceMobile(String invoiceMobile) {
        this.invoiceMobile = invoiceMobile;
    }


}
