package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.District;

import java.util.List;

/**
 * Reply of districtList: the districts of one city.
 */
public class RepDistrictListBean extends BaseBean {
    /**
     * No default list is set, so callers must allow for null.
     */
    private List<District> data;

    public List<District> getData() {
        return data;
    }
}
