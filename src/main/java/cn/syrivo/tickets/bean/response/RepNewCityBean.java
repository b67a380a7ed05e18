/*
 * Extends BaseBean with one CityInfo object in data, null until setData is called.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.city.CityInfo;

public class RepNewCityBean extends BaseBean {
    private CityInfo data;

    public CityInfo getData() {
        return data;
    }

    public void setData(CityInfo data) {
        this.data = data;
    }
}
