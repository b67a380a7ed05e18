package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply of actionGrowth/updateTotal: data is the number of points granted (0 when none).
 */
public class RepUpdateTotalBean extends BaseBean {
    /**
     * 0 means no points were granted, so test for > 0 before telling the user.
     */
    private int data;

    public int getData() {
        return data;
    }
}
