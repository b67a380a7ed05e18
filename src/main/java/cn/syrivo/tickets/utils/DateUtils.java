package cn.syrivo.tickets.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date texts from the server's times, which are epoch milliseconds (as numbers or digit strings).
 */
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1; Calendar.SUNDAY is 1, so index 0 is Sunday.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Epoch milliseconds (text) to "yyyy-MM-dd"; text that is no number is returned unchanged. */
    public static String DateYYYY_MM_DD_To_time(String time) {
        Long millis = toMillis(time);
        if (millis == null) {
            // null gives "", and text that is not a number is returned as it is.
            return time == null ? "" : time;
        }
        return format("yyyy-MM-dd", millis);
    }

    /** "yyyy-MM-dd" of the time. */
    public static String timeToDateYYYY_MM_DD(String time) {
        Long millis = toMillis(time);
        return millis == null ? (time == null ? "" : time) : format("yyyy-MM-dd", millis);
    }

    /** Month and day of the time, e.g. "05月22日". */
    public static String timeToDateMM_DD_2(String time) {
        Long millis = toMillis(time);
        return millis == null ? (time == null ? "" : time) : format("MM月dd日", millis);
    }

    /** Date, weekday and clock time, e.g. "2020-05-22 周五 19:30". */
    public static String timeToDateW(String time) {
        Long millis = toMillis(time);
        if (millis == null) {
            return time == null ? "" : time;
        }
        long t = millis;
        // Calendar and SimpleDateFormat both use the default time zone, so the weekday matches the
        // printed date.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t);
        return format("yyyy-MM-dd", t) + " " + WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1] + " "
                + format("HH:mm", t);
    }

    /**
     * Whether the date ("yyyy-MM-dd", or any text of year, month and day numbers) is not later
     * than today, given as {year, month (1-12), day}. A date that cannot be read counts as not
     * before today.
     */
    public static boolean isBeforeToday(String date, int[] today) {
        int[] d = parseYMD(date);
        if (d == null || today == null || today.length < 3) {
            // An unreadable date or a today with fewer than three parts gives false.
            return false;
        }
        // <= 0, so today itself also gives true.
        return compare(d, today) <= 0;
    }

    /**
     * The first day from the given year, month (1-12) and day on that is not in forbidList
     * (dates as year, month and day numbers, e.g. "2020-05-22" or "2020.5.22"), as {year, month,
     * day}. Looks at most a year ahead; if every day is closed the start day is returned.
     */
    public static int[] getLatestDay(List<String> forbidList, int year, int month, int day) {
        List<int[]> forbidden = new ArrayList<>();
        if (forbidList != null) {
            for (String text : forbidList) {
                int[] d = parseYMD(text);
                if (d != null) {
                    forbidden.add(d);
                }
            }
        }
        Calendar cal = Calendar.getInstance();
        // The calendar is lenient, so an out-of-range month or day rolls over: 2020, 2, 30 starts
        // at 2020-03-01.
        cal.clear();
        cal.set(year, month - 1, day);
        // i = 0..366 checks 367 days: the start day plus a full leap year.
        for (int i = 0; i <= 366; i++) {
            int[] current = {cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)};
            boolean closed = false;
            for (int[] f : forbidden) {
                // Dates are compared as numbers, so "2020-05-22" and "2020.5.22" are the same day.
                if (compare(f, current) == 0) {
                    closed = true;
                    break;
                }
            }
            if (!closed) {
                return current;
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new int[]{year, month, day};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    private static int[] parseYMD(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Any run of non-digits separates, so signs are lost and only the first three numbers
        // count: "2020-05-22 10:30" gives 2020, 5, 22. A part too large for an int gives null.
        String[] parts = text.trim().split("\\D+");
        List<Integer> numbers = new ArrayList<>();
        for (String part : parts) {
            if (!part.isEmpty()) {
                try {
                    numbers.add(Integer.valueOf(part));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        if (numbers.size() < 3) {
            return null;
        }
        return new int[]{numbers.get(0), numbers.get(1), numbers.get(2)};
    }

    private static Long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // Long first, so large millisecond values stay exact. The Double fallback accepts
            // "1.59e12" or "1590000000000.0" and drops any fraction.
            return Long.valueOf(time.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(time.trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    private static String format(String pattern, long millis) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
