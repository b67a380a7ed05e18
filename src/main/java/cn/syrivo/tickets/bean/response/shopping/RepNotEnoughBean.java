package cn.syrivo.tickets.bean.response.shopping;

import java.util.List;

/**
 * Reply part read when products are out of stock.
 */
public class RepNotEnoughBean {
    /**
     * Names of the products that are short.
     */
    private List<String> data;

    /**
     * No default list is set, so callers must allow for null.
     */
    public List<String> getData() {
        return data;
    }
}
