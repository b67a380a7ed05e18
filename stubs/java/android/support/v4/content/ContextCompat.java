// Stand-in for android.support.v4.content.ContextCompat (Android support library v4).
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/** Helpers for Context features added in later platform versions. */
public class ContextCompat {

    protected ContextCompat() {
    }

    /** A colour resource, resolved against the context's theme. */
    public static int getColor(Context context, int id) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
