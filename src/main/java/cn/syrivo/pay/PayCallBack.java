package cn.syrivo.pay;

/**
 * Result of a payment started through PayManager.pay; each method gets the pay type
 * (PayManager.ALI_PAY, WX_PAY, UNION_PAY, ...) the result belongs to.
 */
public interface PayCallBack {

    /**
     * The payment went through for payType; payIng is the case where the result is still
     * unconfirmed.
     */
    void paySuccess(String payType);

    /** The result is still being confirmed (Alipay "8000"). */
    void payIng(String payType);

    void payFail(String payType);

    void payCancel(String payType);
}
