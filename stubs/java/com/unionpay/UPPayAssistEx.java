// Stand-in for com.unionpay.UPPayAssistEx (UnionPay payment SDK, not served by any registry).
// Payment is a billing service, so this stand-in never takes money: every payment it is asked for
// ends as "cancel", reported the way the real SDK reports it, through the calling activity's
// onActivityResult with request code 10 and the extra "pay_result". It finds no wallet of a phone
// maker. Only a test may make it answer otherwise, through answerNextPayWith.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static final String TAG = "UPPayAssistEx";

    /** Request code of the real SDK's pay activity; PayManager.onActivityResult checks it. */
    public static final int REQUEST_CODE = 10;

    public static final String PAY_RESULT = "pay_result";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String sNextResult;

    /**
     * Test hook: the next startPay/startSEPay answers this pay_result ("success", "fail" or
     * "cancel") instead of "cancel". It applies to one payment only.
     */
    public static synchronized void answerNextPayWith(String payResult) {
        sNextResult = payResult;
    }

    private static synchronized String takeResult() {
        String result = sNextResult != null ? sNextResult : "cancel";
        sNextResult = null;
        return result;
    }

    /** Looks for a phone maker's wallet. There is none here, so the callback gets onError. */
    public static int getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("", "", "01", "no SE pay available");
                }
            });
        }
        return 0;
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Log.i(TAG, "startPay tn=" + tn + " mode=" + mode);
        deliver(context, takeResult());
        return 0;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String tn, String mode, String seType) {
        Log.i(TAG, "startSEPay tn=" + tn + " mode=" + mode + " seType=" + seType);
        deliver(context, takeResult());
        return 0;
    }

    /** Hands the result to the activity's onActivityResult on the main thread, as the SDK's page does when it closes. */
    private static void deliver(final Context context, final String payResult) {
        if (!(context instanceof Activity)) {
            Log.w(TAG, "no activity to report the result to");
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(PAY_RESULT, payResult);
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    Log.e(TAG, "could not report the pay result", e);
                }
            }
        });
    }
}
