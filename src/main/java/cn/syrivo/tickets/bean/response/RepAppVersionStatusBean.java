/*
 * Response bean extending BaseBean whose data field holds one AppVersionStatus object, null until
 * setData is called.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.AppVersionStatus;
import cn.syrivo.tickets.bean.BaseBean;

public class RepAppVersionStatusBean extends BaseBean {
    private AppVersionStatus data;

    public AppVersionStatus getData() {
        return data;
    }

    public void setData(AppVersionStatus data) {
        this.data = data;
    }
}
