/*
 * Wraps the serviceNotice list of ItemBuyTicketWarn entries shaped like the sample above; the
 * getter returns the stored list, or null if unset.
 */
package cn.syrivo.tickets.bean.show;

import java.util.List;

public class ShowServiceNoteBean {

    /**
     * serviceNotice : [{"content":"订单支付成功后门票预计24小时内发放。","iconUrl":""},{"content":"购票前请认真核对演出信息，订单提交成功之后不支持更换场次。","iconUrl":""}]
     */

    private List<ItemBuyTicketWarn> serviceNotice;

    public List<ItemBuyTicketWarn> getServiceNotice() {
        return serviceNotice;
    }

    public void setServiceNotice(List<ItemBuyTicketWarn> serviceNotice) {
        this.serviceNotice = serviceNotice;
    }
}
