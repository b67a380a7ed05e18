package cn.syrivo.tickets.utils;

import android.content.Context;

import cn.syrivo.tickets.AppApplication;

/**
 * Access to the application context for code that has no context of its own.
 */
public class Utils {

    public static Context getContext() {
        // This returns the application object, which outlives activities and can be kept in static
        // fields.
        return AppApplication.getInstance();
    }
}
