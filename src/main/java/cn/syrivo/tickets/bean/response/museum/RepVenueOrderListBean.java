package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.BasePageBean;
import cn.syrivo.tickets.bean.museum.VenueOrder;

/**
 * Reply with one page of the user's museum orders.
 */
public class RepVenueOrderListBean extends BaseBean {
    /**
     * Paging lives inside BasePageBean here, not on this class as in other list replies.
     */
    private BasePageBean<VenueOrder> data;

    public BasePageBean<VenueOrder> getData() {
        return data;
    }
}
