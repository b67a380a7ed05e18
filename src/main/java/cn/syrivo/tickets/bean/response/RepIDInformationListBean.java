/*
 * Extends BaseBean with a user string and a list of IDInformation in userInfo; the setter keeps
 * the caller's list reference, so the getter returns null or the same list that was passed in.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.IDInformation;

import java.util.List;

public class RepIDInformationListBean extends BaseBean {
    private String user;

    private List<IDInformation> userInfo;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public List<IDInformation> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<IDInformation> userInfo) {
        this.userInfo = userInfo;
    }
}
