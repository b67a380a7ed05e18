package cn.syrivo.tickets.bean.response.city;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.city.R_Province;

import java.util.List;

/**
 * Reply with the provinces, each with its cities and districts, for delivery addresses.
 */
public class RepRCityBean extends BaseBean {
    /**
     * Nested three deep, province then city then district; may be null.
     */
    private List<R_Province> data;

    public List<R_Province> getData() {
        return data;
    }
}
