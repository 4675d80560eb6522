/*
 * Small permission helpers built on the platform's runtime permission check and the OS version.
 */
package com.obmetro.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 权限检查
 */
public class PermissionUtil {

    /**
     * 是否已授予某权限（6.0以下安装即授予）
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // Before Android 6.0 there are no runtime permissions, so anything declared in the
        // manifest counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Context.checkSelfPermission exists only from API 23, which the version check above
        // guarantees.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否可以读写外部存储
     */
    public static boolean isExternalPermissionGranted(Context context) {
        return checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 是否 Android 10 及以上（无法再获取 IMEI）
     */
    public static boolean isPhoneVersionAboveTen(Context context) {
        // Only the OS version is checked; the context argument is not used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
