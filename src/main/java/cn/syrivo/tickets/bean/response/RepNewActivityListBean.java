package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.NewItemActivity;

import java.util.List;

/**
 * One page of activities, with the title and text of the activity type.
 */
public class RepNewActivityListBean extends BaseBean {
    /**
     * No default list is set, so callers must allow for null.
     */
    private List<NewItemActivity> list;

    /**
     * Page this reply holds, counted from 1.
     */
    private int page;

    /**
     * Number of pages.
     */
    private int total;

    private String activityTitle;

    /**
     * Text shown under the title.
     */
    private String activityCountent;

    public List<NewItemActivity> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    /**
     * Fetch the next page only while getPage() < getTotal(); page 4 of 4 ends the list.
     */
    public int getTotal() {
        return total;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityCountent() {
        return activityCountent;
    }
}
