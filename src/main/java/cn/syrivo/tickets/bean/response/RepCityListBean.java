package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.City;

import java.util.List;

/**
 * Reply of the old cityList: every city with its id and name.
 */
public class RepCityListBean extends BaseBean {
    /**
     * No default list is set, so callers must allow for null.
     */
    private List<City> data;

    public List<City> getData() {
        return data;
    }
}
