package cn.syrivo.tickets.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * App and device information, and the guard against double taps.
 */
public class AppUtils {

    /** Clicks closer together than this (ms) count as one. */
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * -1 means no click has been accepted yet, so the very first click always passes.
     */
    private static long lastClickTime = -1;

    /**
     * True when this click comes less than a second after the last accepted one (then it is to be
     * ignored). Measured on SystemClock.uptimeMillis().
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // A click is ignored only when it follows the last accepted one by 0 to 999 ms. With a
        // click accepted at 5000, a click at 5800 is ignored and a click at 6000 passes.
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME && now >= lastClickTime) {
            return true;
        }
        // Only accepted clicks move the reference point, so tapping every 500 ms lets one click
        // through per second.
        lastClickTime = now;
        return false;
    }

    /**
     * The versionName of this package; "" when it is not declared or the lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether an app with this package name is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** IMEI of the first SIM slot; "" when there is none or the app may not read it. */
    public static String getImei1(Context context) {
        return getImei(context, 0);
    }

    /** IMEI of the second SIM slot; "" when there is none or the app may not read it. */
    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei(slot);
            } else {
                // Before Android O there is only the slot-less getDeviceId(), so slot 1 always
                // gives "" there.
                imei = slot == 0 ? tm.getDeviceId() : null;
            }
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // SecurityException without READ_PHONE_STATE, and always on Android 10 and later
            return "";
        }
    }
}
