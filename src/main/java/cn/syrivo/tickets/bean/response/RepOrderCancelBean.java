package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply to cancelling a movie order; only the error code and message matter.
 */
public class RepOrderCancelBean extends BaseBean {
}
