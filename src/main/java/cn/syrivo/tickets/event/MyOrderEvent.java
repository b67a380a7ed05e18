/*
 * Event carrying the order tab index to select, fixed at construction.
 */
package cn.syrivo.tickets.event;

/**
 * 订单事件，携带 tab 索引
 */
public class MyOrderEvent {
    private int tabIndex;

    public MyOrderEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
