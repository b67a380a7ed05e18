/*
 * Response bean extending BaseBean with a single AppConfig payload in data, null until set.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.AppConfig;
import cn.syrivo.tickets.bean.BaseBean;

public class AppConfigBean extends BaseBean {

    private AppConfig data;

    public AppConfig getData() {
        return data;
    }

    public void setData(AppConfig data) {
        this.data = data;
    }

}
