package cn.syrivo.tickets.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toast on the caller's context; empty messages are not shown. Calls from other threads are
 * posted to the main thread.
 */
public class MyToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showShortToast(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Toasts are created on the main thread; from any other thread the call is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // The context stays referenced until the posted call runs.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
