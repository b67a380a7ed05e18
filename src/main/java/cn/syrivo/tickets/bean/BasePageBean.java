package cn.syrivo.tickets.bean;

import java.util.List;

/**
 * One page of a paged list: page is the page number the server answered, total the number of pages.
 */
public class BasePageBean<T> {
    private int page;
    /**
     * Both are plain ints, so a reply without them reads page 0 of total 0.
     */
    private int total;
    private List<T> list;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }
}
