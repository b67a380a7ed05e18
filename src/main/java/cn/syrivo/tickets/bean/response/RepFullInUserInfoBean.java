/*
 * Extends BaseBean with one FullInUserInfo object in data, null until setData is called.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.FullInUserInfo;

public class RepFullInUserInfoBean extends BaseBean {

    private FullInUserInfo data;

    public FullInUserInfo getData() {
        return data;
    }

    public void setData(FullInUserInfo data) {
        this.data = data;
    }
}
