/*
 * DKMovieCallback adds nothing beyond BaseCallBack's onSuccess and onFail.
 */
package cn.syrivo.tickets.callback;

public interface DKMovieCallback extends BaseCallBack {
}
