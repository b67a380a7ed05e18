/*
 * UpdatePWDCallback; an empty marker over BaseCallBack's onSuccess and onFail.
 */
package cn.syrivo.tickets.callback;

public interface UpdatePWDCallback extends BaseCallBack {
}
