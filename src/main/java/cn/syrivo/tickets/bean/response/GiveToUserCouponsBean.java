/*
 * Extends BaseBean with the int giveFlag, which reads 0 when the response never set it.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

public class GiveToUserCouponsBean extends BaseBean{
    private int giveFlag;

    public int getGiveFlag() {
        return giveFlag;
    }

    public void setGiveFlag(int giveFlag) {
        this.giveFlag = giveFlag;
    }
}
