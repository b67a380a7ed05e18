package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.AppVersion;
import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply of the old getAppVersion check; data is null when there is no newer version.
 */
public class RepAppVersionBean extends BaseBean {
    private AppVersion data;

    /**
     * Null means there is no newer version, not that the check failed.
     */
    public AppVersion getData() {
        return data;
    }
}
