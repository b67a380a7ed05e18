/*
 * City callback with just the inherited JSON success and failure methods.
 */
package cn.syrivo.tickets.callback;

public interface CityCallback extends BaseCallBack {
}
