/*
 * Thin static wrapper around the support-library PermissionChecker, so callers depend only on this
 * class.
 */
package compat.permission;

import android.content.Context;

/**
 * 权限检查：返回 0（已授予）或负数（未授予），同 support 库的 PermissionChecker
 */
public final class PermissionChecker {

    /**
     * Re-exported so callers compare against the same constant the delegated check returns.
     */
    public static final int PERMISSION_GRANTED = android.support.v4.content.PermissionChecker.PERMISSION_GRANTED;

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return android.support.v4.content.PermissionChecker.checkSelfPermission(context, permission);
    }
}
