/*
 * Base callback tagged with a BasePageBean subtype; it declares no extra methods.
 */
package cn.syrivo.tickets.callback;

import cn.syrivo.tickets.bean.BasePageBean;

public interface CallBack<T extends BasePageBean> extends BaseCallBack {


}
