/*
 * Seats callback reusing BaseCallBack's JSON success and coded failure methods.
 */
package cn.syrivo.tickets.callback;

public interface SeatsCallback extends BaseCallBack {
}
