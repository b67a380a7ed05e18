/*
 * Payment callback with no members beyond BaseCallBack's onSuccess and onFail.
 */
package cn.syrivo.tickets.callback;

public interface PayCallBack extends BaseCallBack {
}
