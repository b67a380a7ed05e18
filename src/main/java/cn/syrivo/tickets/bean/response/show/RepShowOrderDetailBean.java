/*
 * Wraps one show order's details in data, which stays null unless filled, so check it before use.
 */
package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ShowOrderDetail;

/**
 * Reply with one show order's details.
 */
public class RepShowOrderDetailBean extends BaseBean {
    private ShowOrderDetail data;

    public ShowOrderDetail getData() {
        return data;
    }
}
