/*
 * One delivery option: a name, a deliveryType code, a ticketModel code and a default-selection
 * flag, kept as Serializable fields with no logic.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

//运送方式
public class DeliverWay implements Serializable {
    private String name;
    private int deliveryType;
    private boolean isSelect;  //默认是否选中
    private int ticketModel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTicketModel() {
        return ticketModel;
    }

    public void setTicketModel(int ticketModel) {
        this.ticketModel = ticketModel;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The accessors use the property name select while the field is isSelect, so tools that map by
     * JavaBeans accessors see select, not isSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
