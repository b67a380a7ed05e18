/*
 * UnpayOrderCallback with only BaseCallBack's success and failure methods.
 */
package cn.syrivo.tickets.callback;

public interface UnpayOrderCallback extends BaseCallBack {
}
