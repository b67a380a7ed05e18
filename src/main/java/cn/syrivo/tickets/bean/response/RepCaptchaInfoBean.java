/*
 * Extends BaseBean with one CaptchaInfo object in data, read and written through plain accessors.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.CaptchaInfo;

public class RepCaptchaInfoBean extends BaseBean {

    private CaptchaInfo data;

    public CaptchaInfo getData() {
        return data;
    }

    public void setData(CaptchaInfo data) {
        this.data = data;
    }
}
