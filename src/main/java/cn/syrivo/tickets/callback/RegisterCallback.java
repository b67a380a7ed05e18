/*
 * Register callback; results arrive only through the inherited onSuccess and onFail.
 */
package cn.syrivo.tickets.callback;

public interface RegisterCallback extends BaseCallBack {
}
