// Stand-in for android.support.v4.content.PermissionChecker (Android support library v4).
package android.support.v4.content;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/** Checks a permission of this process, including its app-op where the permission has one. */
public final class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    public static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;
    public static final int PERMISSION_DENIED_APP_OP = PackageManager.PERMISSION_DENIED - 1;

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_DENIED) {
            return PERMISSION_DENIED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return PERMISSION_GRANTED;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return PERMISSION_GRANTED;
        }
        int mode;
        try {
            mode = appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
        } catch (RuntimeException e) {
            return PERMISSION_GRANTED;
        }
        // Unlike the support library, which notes a proxy op and grants only on MODE_ALLOWED, this
        // stub only checks the op and also grants on MODE_DEFAULT.
        return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT
                ? PERMISSION_GRANTED : PERMISSION_DENIED_APP_OP;
    }
}
