/*
 * Shows toasts through one shared Toast. Every public overload funnels into show, which switches
 * to the application context and the main thread. showNow then cancels the previous toast before
 * creating and showing the next one.
 */
package cn.syrivo.tickets.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.syrivo.tickets.AppApplication;

/**
 * Toasts on the application context. One toast is kept, so a new text replaces the one on screen
 * instead of queueing behind it. Calls from other threads are posted to the main thread.
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Only read and written on the main thread, because showNow always runs there, either directly
     * or through sHandler.
     */
    private static Toast sToast;

    public static void showShortToast(String msg) {
        show(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(AppApplication.getInstance(), msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        Context context = AppApplication.getInstance();
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String msg, final int duration) {
        // A null message is dropped, while an empty string still shows an empty toast.
        if (context == null || msg == null) {
            return;
        }
        // The static toast holds the application context rather than an activity, so it does not
        // keep a finished activity alive. The fallback covers contexts whose getApplicationContext
        // returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, msg, duration);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, msg, duration);
                }
            });
        }
    }

    private static void showNow(Context context, String msg, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, duration);
        sToast.show();
    }
}
