package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply to the show detail request of the show shopping screen; only the error code and message are
 * read.
 */
public class RepShowShoppingDetailBean extends BaseBean {
}
