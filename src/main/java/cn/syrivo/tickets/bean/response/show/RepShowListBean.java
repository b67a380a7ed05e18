package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.ItemShow;

import java.util.List;

/**
 * One page of shows.
 */
public class RepShowListBean extends BaseBean {
    private List<ItemShow> list;

    /**
     * Page this reply holds, counted from 1.
     */
    private int page;

    /**
     * Number of pages.
     */
    private int total;

    public List<ItemShow> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
