/*
 * Extends BaseBean with a user string and a single IDInformation in userInfo;
 * RepIDInformationListBean uses the same two names but holds a list in userInfo.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.IDInformation;

public class RepIDInfomationBean  extends BaseBean{
    private String user;

    private IDInformation userInfo;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public IDInformation getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IDInformation userInfo) {
        this.userInfo = userInfo;
    }
}
