/*
 * Login callback exposing only BaseCallBack's JSON success and failure hooks.
 */
package cn.syrivo.tickets.callback;

public interface LoginCallback extends BaseCallBack {
}
