// Stand-in for com.othershe.calendarview.weiget.CalendarView (CalendarView by othershe, not served
// by any registry): a month calendar limited to a start-end range of months, paged with
// lastMonth()/nextMonth() or a horizontal swipe. Days outside the disabled start-end dates or in
// the disabled list are grey and cannot be chosen; a tap on another day selects it and tells the
// single-choose listener.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The grid here is one LinearLayout of six fixed rows that is redrawn for each month and paged by
 * a horizontal fling, whereas the library's CalendarView is a ViewPager holding one page per
 * month.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    private static final int COLOR_DAY = 0xFF333333;
    private static final int COLOR_WEEK = 0xFF999999;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_CHOOSE_BG = 0xFFFF5A5F;

    private int[] mStartMonth = {1900, 1};
    private int[] mEndMonth = {2049, 12};
    private int[] mInitMonth;
    private int[] mSingleDate;
    private int mDisableStart = Integer.MIN_VALUE;
    private int mDisableEnd = Integer.MAX_VALUE;
    private final Set<Integer> mDisabled = new HashSet<>();

    private int mShownYear;
    private int mShownMonth;

    private OnPagerChangeListener mPagerChangeListener;
    private OnSingleChooseListener mSingleChooseListener;

    private final TextView[][] mCells = new TextView[ROWS][7];
    private final GestureDetector mGestureDetector;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildViews(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > dp(40) && Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) {
                        nextMonth();
                    } else {
                        lastMonth();
                    }
                    return true;
                }
                return false;
            }
        });
        Calendar now = Calendar.getInstance();
        mShownYear = now.get(Calendar.YEAR);
        mShownMonth = now.get(Calendar.MONTH) + 1;
        render();
    }

    private void buildViews(Context context) {
        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_WEEK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            week.addView(tv, new LayoutParams(0, dp(32), 1f));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                LayoutParams lp = new LayoutParams(0, dp(36), 1f);
                lp.setMargins(dp(2), dp(2), dp(2), dp(2));
                row.addView(tv, lp);
                mCells[r][c] = tv;
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        mPagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        mSingleChooseListener = listener;
    }

    /** The first and last month that can be shown, each "yyyy.M". */
    public CalendarView setStartEndDate(String startDate, String endDate) {
        int[] start = parse(startDate, 2);
        int[] end = parse(endDate, 2);
        if (start != null) {
            mStartMonth = start;
        }
        if (end != null) {
            mEndMonth = end;
        }
        return this;
    }

    /** The month shown first, "yyyy.M". */
    public CalendarView setInitDate(String initDate) {
        mInitMonth = parse(initDate, 2);
        return this;
    }

    /** The day selected at first, "yyyy.M.d". */
    public CalendarView setSingleDate(String singleDate) {
        mSingleDate = parse(singleDate, 3);
        return this;
    }

    /** Only days from startDate to endDate ("yyyy.MM.dd") can be chosen. */
    public CalendarView setDisableStartEndDate(String startDate, String endDate) {
        int[] start = parse(startDate, 3);
        int[] end = parse(endDate, 3);
        mDisableStart = start != null ? key(start[0], start[1], start[2]) : Integer.MIN_VALUE;
        mDisableEnd = end != null ? key(end[0], end[1], end[2]) : Integer.MAX_VALUE;
        return this;
    }

    /** Days ("yyyy.M.d"; "-" or "/" also work) that cannot be chosen. */
    public CalendarView setDisableDate(List<String> dates) {
        mDisabled.clear();
        if (dates != null) {
            for (String date : dates) {
                int[] d = parse(date, 3);
                if (d != null) {
                    mDisabled.add(key(d[0], d[1], d[2]));
                }
            }
        }
        return this;
    }

    /** Shows the calendar with the settings made so far. */
    public void init() {
        if (monthIndex(mEndMonth[0], mEndMonth[1]) < monthIndex(mStartMonth[0], mStartMonth[1])) {
            mEndMonth = mStartMonth.clone();
        }
        int[] shown = mInitMonth != null ? mInitMonth : mStartMonth;
        // The month of a preselected day is shown first when it lies in the range.
        if (mSingleDate != null && inRange(mSingleDate[0], mSingleDate[1])) {
            shown = mSingleDate;
        }
        int index = monthIndex(shown[0], shown[1]);
        index = Math.max(monthIndex(mStartMonth[0], mStartMonth[1]), Math.min(monthIndex(mEndMonth[0], mEndMonth[1]), index));
        mShownYear = index / 12;
        mShownMonth = index % 12 + 1;
        render();
    }

    /** Goes back one month, unless the start month is shown. */
    public void lastMonth() {
        moveTo(monthIndex(mShownYear, mShownMonth) - 1);
    }

    /** Goes on one month, unless the end month is shown. */
    public void nextMonth() {
        moveTo(monthIndex(mShownYear, mShownMonth) + 1);
    }

    /** {year, month} shown now. */
    public int[] getCurrentDate() {
        return new int[]{mShownYear, mShownMonth};
    }

    /** The selected day as {year, month, day}, or null. */
    public int[] getSingleDate() {
        return mSingleDate;
    }

    private void moveTo(int index) {
        if (index < monthIndex(mStartMonth[0], mStartMonth[1]) || index > monthIndex(mEndMonth[0], mEndMonth[1])) {
            return;
        }
        mShownYear = index / 12;
        mShownMonth = index % 12 + 1;
        render();
        if (mPagerChangeListener != null) {
            mPagerChangeListener.onPagerChanged(new int[]{mShownYear, mShownMonth, 1});
        }
    }

    private void render() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mShownYear, mShownMonth - 1, 1);
        int firstColumn = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < 7; c++) {
                TextView cell = mCells[r][c];
                int day = r * 7 + c - firstColumn + 1;
                // Cells before the first or after the last day of the month stay blank, so this
                // stub never makes a day of type 0 or 2 and never shows the days of the
                // neighbouring months, which the library can fill in.
                if (day < 1 || day > days) {
                    cell.setText("");
                    cell.setBackground(null);
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                    cell.setTag(null);
                    continue;
                }
                final int year = mShownYear;
                final int month = mShownMonth;
                final int d = day;
                cell.setText(String.valueOf(day));
                cell.setTag(new int[]{year, month, day});
                boolean enabled = isEnabled(year, month, day);
                boolean chosen = mSingleDate != null && mSingleDate[0] == year && mSingleDate[1] == month && mSingleDate[2] == day;
                if (chosen) {
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.OVAL);
                    bg.setColor(COLOR_CHOOSE_BG);
                    cell.setBackground(bg);
                    cell.setTextColor(Color.WHITE);
                } else {
                    cell.setBackground(null);
                    cell.setTextColor(enabled ? COLOR_DAY : COLOR_DISABLED);
                }
                if (enabled) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose(v, year, month, d);
                        }
                    });
                } else {
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                }
            }
        }
    }

    private void choose(View cell, int year, int month, int day) {
        mSingleDate = new int[]{year, month, day};
        render();
        if (mSingleChooseListener != null) {
            mSingleChooseListener.onSingleChoose(cell, new DateBean(year, month, day));
        }
    }

    private boolean isEnabled(int year, int month, int day) {
        int k = key(year, month, day);
        return k >= mDisableStart && k <= mDisableEnd && !mDisabled.contains(k);
    }

    private boolean inRange(int year, int month) {
        int i = monthIndex(year, month);
        return i >= monthIndex(mStartMonth[0], mStartMonth[1]) && i <= monthIndex(mEndMonth[0], mEndMonth[1]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the gesture going so that a swipe that starts between days still pages.
        return true;
    }

    private static int monthIndex(int year, int month) {
        return year * 12 + month - 1;
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /** Splits "2020.5", "2020.05.22", "2020-5-22" or "2020/5/22" into numbers; null if it is not such a date. */
    private static int[] parse(String text, int parts) {
        if (text == null) {
            return null;
        }
        String[] fields = text.trim().split("[.\\-/ ]+");
        if (fields.length < parts) {
            return null;
        }
        int[] out = new int[parts];
        try {
            for (int i = 0; i < parts; i++) {
                out[i] = Integer.parseInt(fields[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        if (out[1] < 1 || out[1] > 12) {
            return null;
        }
        return out;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
