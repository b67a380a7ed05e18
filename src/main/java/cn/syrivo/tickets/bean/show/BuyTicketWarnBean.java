/*
 * Carries two separate lists of ItemBuyTicketWarn, viewingNotice and ticketPurchaseNotice, with
 * plain accessors; each list is null until its setter is called, so readers should check before
 * iterating.
 */
package cn.syrivo.tickets.bean.show;

import java.util.List;

//演出购票前信息
public class BuyTicketWarnBean {
    private List<ItemBuyTicketWarn> viewingNotice;
    private List<ItemBuyTicketWarn> ticketPurchaseNotice;


    public List<ItemBuyTicketWarn> getViewingNotice() {
        return viewingNotice;
    }

    public void setViewingNotice(List<ItemBuyTicketWarn> viewingNotice) {
        this.viewingNotice = viewingNotice;
    }

    public List<ItemBuyTicketWarn> getTicketPurchaseNotice() {
        return ticketPurchaseNotice;
    }

    public void setTicketPurchaseNotice(List<ItemBuyTicketWarn> ticketPurchaseNotice) {
        this.ticketPurchaseNotice = ticketPurchaseNotice;
    }
}
