/*
 * Groups payment options into two lists, custom and cash, each held as stored and null until set;
 * the class only carries them and does not choose between them.
 */
package cn.syrivo.tickets.bean.museum;

import java.util.List;

public class VenuePayType {
    private List<ItemVenuePayType> customPayList;
    private List<ItemVenuePayType> cashPayList;

    public List<ItemVenuePayType> getCustomPayList() {
        return customPayList;
    }

    public void setCustomPayList(List<ItemVenuePayType> customPayList) {
        this.customPayList = customPayList;
    }

    public List<ItemVenuePayType> getCashPayList() {
        return cashPayList;
    }

    public void setCashPayList(List<ItemVenuePayType> cashPayList) {
        this.cashPayList = cashPayList;
    }
}
