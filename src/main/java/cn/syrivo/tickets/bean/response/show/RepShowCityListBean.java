package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ShowCityGroup;

import java.util.List;

/**
 * Reply with the cities that have shows, in groups.
 */
public class RepShowCityListBean extends BaseBean {
    /**
     * No default list is set, so callers must allow for null.
     */
    private List<ShowCityGroup> list;

    public List<ShowCityGroup> getList() {
        return list;
    }
}
