// Stand-in for android.support.v4.app.ActivityCompat (Android support library v4).
package android.support.v4.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/** Helpers for Activity features added in later platform versions. */
public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /**
     * Asks for runtime permissions; the answer arrives in the activity's
     * onRequestPermissionsResult (on API 23+ the platform dialog runs).
     */
    public static void requestPermissions(final Activity activity, final String[] permissions,
            final int requestCode) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        // Unlike the support library, which answers only activities implementing
        // OnRequestPermissionsResultCallback, this calls every activity's
        // onRequestPermissionsResult.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int[] grantResults = new int[permissions.length];
                PackageManager pm = activity.getPackageManager();
                String packageName = activity.getPackageName();
                for (int i = 0; i < permissions.length; i++) {
                    grantResults[i] = pm.checkPermission(permissions[i], packageName);
                }
                activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    /** Finishes, running the shared-element return transition where the platform has one. */
    public static void finishAfterTransition(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }
}
