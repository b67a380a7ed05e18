package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.ItemOrder;

import java.util.List;

/**
 * One page of film orders (newUnpaidOrder / newFinishOrder); total is the page count.
 */
public class RepMyOrdersBean extends BaseBean {
    private List<ItemOrder> list;
    private int page;
    /**
     * Page count, not order count: 2 pages of 10 orders give 2, not 20.
     */
    private int total;

    public List<ItemOrder> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
