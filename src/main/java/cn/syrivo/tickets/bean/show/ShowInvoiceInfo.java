/*
 * Holds one order's invoice settings as plain text fields with getters and setters and no checks;
 * it is Serializable so it can be stored or passed whole.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

/**
 * 发票信息
 */

public class ShowInvoiceInfo implements Serializable {

    //   发票类型(0-取票人发票 1-购票人发票 2-不开发票)
    private String invoiceType;
    //    发票获取方式(1-由票商寄送 2-现场取票)
    private String invoiceBbtainMode;
    //    发票领取地址
    private String invoiceAddress;
    //    发票领取时间
    private String invoiceTime;
    //    发票领取提醒
    private String invoiceReminder;
    //    发票关注地址
    private String invoiceAttentionUrl;

    /**
     * Invoice type and obtain mode are codes stored as strings, so callers must compare text such
     * as "0" rather than numbers, and an unset field reads as null.
     */
    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceBbtainMode() {
        return invoiceBbtainMode;
    }

    public void setInvoiceBbtainMode(String invoiceBbtainMode) {
        this.invoiceBbtainMode = invoiceBbtainMode;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public String getInvoiceTime() {
        return invoiceTime;
    }

    public void setInvoiceTime(String invoiceTime) {
        this.invoiceTime = invoiceTime;
    }

    public String getInvoiceReminder() {
        return invoiceReminder;
    }

    public void setInvoiceReminder(String invoiceReminder) {
        this.invoiceReminder = invoiceReminder;
    }

    /**
     * The attention URL is kept as given; nothing here checks its form.
     */
    public String getInvoiceAttentionUrl() {
        return invoiceAttentionUrl;
    }

    public void setInvoiceAttentionUrl(String invoiceAttentionUrl) {
        this.invoiceAttentionUrl = invoiceAttentionUrl;
    }
}
