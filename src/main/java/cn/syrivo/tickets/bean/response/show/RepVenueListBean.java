package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ItemVenue;

import java.util.List;

/**
 * One page of venues.
 */
public class RepVenueListBean extends BaseBean {
    /**
     * No default list is set, so callers must allow for null.
     */
    private List<ItemVenue> venuelist;

    /**
     * Page this reply holds, counted from 1.
     */
    private int page;

    /**
     * Number of pages.
     */
    private int total;

    public List<ItemVenue> getVenuelist() {
        return venuelist;
    }

    /**
     * More pages remain while page < total; page 2 of total 2 is the last.
     */
    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
