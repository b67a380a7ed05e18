// Stand-in for com.othershe.calendarview.bean.DateBean (CalendarView by othershe, not served by
// any registry): one day of the calendar.
package com.othershe.calendarview.bean;

public class DateBean {

    private int[] solar;
    /** 0: a day of the previous month, 1: of the shown month, 2: of the next month. */
    private int type = 1;

    public DateBean() {
    }

    public DateBean(int year, int month, int day) {
        solar = new int[]{year, month, day};
    }

    /** {year, month (1-12), day}. */
    public int[] getSolar() {
        return solar;
    }

    public void setSolar(int year, int month, int day) {
        solar = new int[]{year, month, day};
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
