/*
 * Forget callback; implementers receive results through BaseCallBack's two methods.
 */
package cn.syrivo.tickets.callback;

public interface ForgetCallback extends BaseCallBack {
}
