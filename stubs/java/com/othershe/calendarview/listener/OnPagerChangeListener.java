// Stand-in for com.othershe.calendarview.listener.OnPagerChangeListener (CalendarView by othershe,
// not served by any registry): told {year, month, 1} after the calendar moved to another month.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
