/*
 * Carries the addresses under the field userInfo, not data; the getter hands out the list itself,
 * not a copy.
 */
package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ShowAddress;

import java.util.List;

/**
 * Reply with the user's delivery addresses.
 */
public class RepShowAddressListBean extends BaseBean {
    private List<ShowAddress> userInfo;

    public List<ShowAddress> getUserInfo() {
        return userInfo;
    }
}
