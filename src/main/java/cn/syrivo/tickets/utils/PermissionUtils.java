package cn.syrivo.tickets.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 检查某项权限是否已经开启
     * @param mContent 上下文
     * @param permission 权限名
     * @return true 权限未开启  ; false 权限已经开启
     */
    public static boolean checkNotOpenPermission(Context mContent, String permission) {
        // True means denied; any other result counts as granted.
        if (ContextCompat.checkSelfPermission(mContent, permission) == PackageManager.PERMISSION_DENIED) {
            return true;
        } else {
            return false;
        }
    }
}
