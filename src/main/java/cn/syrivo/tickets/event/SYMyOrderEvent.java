/*
 * Same shape as MyOrderEvent, a tab index fixed at construction, but a distinct type.
 */
package cn.syrivo.tickets.event;

/**
 * 订单事件，携带 tab 索引
 */
public class SYMyOrderEvent {
    private int tabIndex;

    public SYMyOrderEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
