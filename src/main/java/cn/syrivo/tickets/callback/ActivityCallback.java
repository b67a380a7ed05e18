/*
 * Marks callbacks for activity responses, typed with ResponseActivityBean through CallBack.
 */
package cn.syrivo.tickets.callback;

import cn.syrivo.tickets.bean.response.ResponseActivityBean;

public interface ActivityCallback extends CallBack<ResponseActivityBean> {
}
