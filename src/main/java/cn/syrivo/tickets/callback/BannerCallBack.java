/*
 * Banner request callback adding nothing to BaseCallBack's success and failure methods.
 */
package cn.syrivo.tickets.callback;

public interface BannerCallBack extends BaseCallBack {
}
