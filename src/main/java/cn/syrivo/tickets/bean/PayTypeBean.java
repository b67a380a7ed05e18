/*
 * Holds the list of available payment options as ItemPayType entries.
 */
package cn.syrivo.tickets.bean;

import java.util.List;

public class PayTypeBean {
    private List<ItemPayType> payTypeList;

    public List<ItemPayType> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<ItemPayType> payTypeList) {
        this.payTypeList = payTypeList;
    }
}
