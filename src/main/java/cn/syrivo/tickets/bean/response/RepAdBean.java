package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.AdBean;
import cn.syrivo.tickets.bean.BaseBean;

import java.util.List;

/**
 * Reply with the start-screen ads; the list is null when the server sends none.
 */
public class RepAdBean extends BaseBean {
    private List<AdBean> list;

    /**
     * May return null, so check before iterating.
     */
    public List<AdBean> getList() {
        return list;
    }
}
