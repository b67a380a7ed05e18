/*
 * Cinema info callback; only BaseCallBack's onSuccess and onFail apply.
 */
package cn.syrivo.tickets.callback;

public interface CinemaInfoCallback extends BaseCallBack {
}
