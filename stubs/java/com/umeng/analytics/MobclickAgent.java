// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: the served common 9.5.6 aar
// fails bytecode verification on the JVM (VerifyError under Robolectric), and with no analytics
// server here there is nothing to report to. It keeps which page is in front, nothing more.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static Context resumed;

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }

    public static void onKillProcess(Context context) {
        resumed = null;
    }
}
