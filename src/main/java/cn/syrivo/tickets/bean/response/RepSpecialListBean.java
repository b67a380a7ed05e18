package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.Special;

import java.util.List;

/**
 * Reply of hallTypeList: the special hall types (features) of one city's cinemas.
 */
public class RepSpecialListBean extends BaseBean {
    /**
     * No default list is set, so callers must allow for null.
     */
    private List<Special> data;

    public List<Special> getData() {
        return data;
    }
}
