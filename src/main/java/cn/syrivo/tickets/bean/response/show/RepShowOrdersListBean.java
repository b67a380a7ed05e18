package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.BasePageBean;
import cn.syrivo.tickets.bean.show.ItemSimpleShowOrder;

/**
 * Reply with one page of the user's show orders.
 */
public class RepShowOrdersListBean extends BaseBean {
    /**
     * Paging lives inside BasePageBean here, not on this class as in other list replies.
     */
    private BasePageBean<ItemSimpleShowOrder> data;

    public BasePageBean<ItemSimpleShowOrder> getData() {
        return data;
    }
}
