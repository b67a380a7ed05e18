/*
 * Sms callback; it declares nothing and relies on BaseCallBack's two result methods.
 */
package cn.syrivo.tickets.callback;

public interface SmsCallback extends BaseCallBack {
}
