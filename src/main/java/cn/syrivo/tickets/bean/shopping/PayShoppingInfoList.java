/*
 * Wraps a list of PayShoppingInfo together with an order type code; the list is fixed at
 * construction and has no setter, while orderType can be changed afterwards.
 */
package cn.syrivo.tickets.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class PayShoppingInfoList implements Serializable {
    private List<PayShoppingInfo> list;
    /**
     * Reads 0 when setOrderType is never called.
     */
    private int orderType;//0 普通订单  defaultType, 1  //演出订单  showType,  2  //快递订单  expressType,

    public List<PayShoppingInfo> getList() {
        return list;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through
     * getList; null is accepted.
     */
    public PayShoppingInfoList(List<PayShoppingInfo> list) {
        this.list = list;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
