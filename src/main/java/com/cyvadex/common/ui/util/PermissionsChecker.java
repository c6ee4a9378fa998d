/*
 * Checks whether any of a set of permissions is denied, using the application context so that no
 * activity is held by the checker.
 */
package com.cyvadex.common.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检测器
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // The application context lives as long as the process, so keeping it in a field holds no
        // screen alive.
        mContext = context.getApplicationContext();
    }

    /**
     * 有任一权限未授予时返回true
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty list means nothing lacks, so it returns
        // false.
        for (String permission : permissions) {
            if (mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
