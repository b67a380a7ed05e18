package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.UserInfo;

/**
 * Reply of myInfo: the unpaid-order, coupon and card counts of the user.
 */
public class RepMyInfoBean extends BaseBean {
    /**
     * No default is set, so this is null when nothing was filled in.
     */
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
